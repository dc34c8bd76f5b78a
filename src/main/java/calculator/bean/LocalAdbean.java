package calculator.bean;

/**
 * The local ad: the picture shown in the top bar and the page a tap opens.
 */
public class LocalAdbean {
    private String picture_url;
    private String click_url;

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
