package calculator.bean;

/**
 * One line of the calculator's history.
 */
public class CalculatorFragmentContentListBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
