/*
 * An empty bean class with no fields or methods.
 */
package calculator.bean;

public class LengthDialogListBean {
}
