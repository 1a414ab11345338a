package epoch.zip.lock.love.MitUtils.assets;

/**
 * Constants class containing asset file names and extensions.
 *
 * <p>This class centralizes the asset naming conventions used by the
 * encrypted image loaders.
 *
 * <p>Naming conventions:
 * <ul>
 *   <li>Prefixed names: "bg1.jpg", "bg2.jpg", etc.</li>
 *   <li>Numbering starts at 1 (e.g., "zipper_1.png")</li>
 *   <li>Consistent extension: .jpg for backgrounds, .png for overlays</li>
 * </ul>
 */
public class AssetNames {

    /** Background image filename prefix (e.g., "bg" for "bg1.jpg", "bg2.jpg") */
    public static final String bgPrefix = "bg";

    /** First background filename */
    public static final String bgFirstFile = "bg1.jpg";

    /** Mask filename prefix (e.g., "mask" for "mask1.png", "mask2.png") */
    public static final String maskPrefix = "mask";

    /** Pendant filename prefix (e.g., "pendant" for "pendant1.png", "pendant2.png") */
    public static final String pendantPrefix = "pendant";

    /** First pendant filename */
    public static final String pendantFirstFile = "pendant1.png";

    /** Zipper filename prefix (e.g., "zipper_" for "zipper_1.png", "zipper_2.png") */
    public static final String zipperPrefix = "zipper_";

    /** First zipper filename */
    public static final String zipperFirstFile = "zipper_1.png";

    /**
     * Frame names are built as prefix + (index + 1) + extension, with no separate first-file
     * constant.
     */
    public static final String framePrefix = "frame";

    /**
     * Unlike the prefixes, this is not final, so any code can change it at run time and alter
     * every name built afterwards.
     */
    public static  String jpgExtension = ".jpg";

    /** PNG image file extension (with dot) */
    public static  String pngExtension = ".png";
}
