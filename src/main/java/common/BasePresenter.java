package common;

/**
 * A presenter is given its view by attachView and lets it go in onDestroy.
 */
public abstract class BasePresenter {

    public abstract void attachView(BaseViewInterface view);

    public abstract void onDestroy();
}
