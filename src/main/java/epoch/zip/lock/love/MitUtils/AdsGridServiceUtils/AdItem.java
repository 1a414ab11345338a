package epoch.zip.lock.love.MitUtils.AdsGridServiceUtils;

/*
 * Plain stand-in: the maker's cross-promotion ad server is not rebuilt. An item only carries the
 * promoted app's package name and its link.
 */

/**
 * One promoted app: its package name and the link that opens it.
 */
public class AdItem {

    /**
     * Both fields are fixed at construction and may be null; nothing here checks them.
     */
    private final String packageName;
    private final String url;

    public AdItem(String packageName, String url) {
        this.packageName = packageName;
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
