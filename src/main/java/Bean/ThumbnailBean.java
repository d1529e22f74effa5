package Bean;

/**
 * One wish image: imagePath is its file:///android_asset URL (stored as a favourite), imageShortPath
 * the asset path that is opened to load or save its bitmap.
 */
public class ThumbnailBean {
    private final String imagePath, imageShortPath;

    public ThumbnailBean(String imagePath, String imageShortPath) {
        this.imagePath = imagePath;
        this.imageShortPath = imageShortPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageShortPath() {
        return imageShortPath;
    }
}
