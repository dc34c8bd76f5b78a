package common;

/**
 * Marker for the views that presenters are attached to.
 */
public interface BaseViewInterface {
}
