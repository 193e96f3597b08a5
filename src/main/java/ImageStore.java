import javax.microedition.lcdui.Image;

/**
 * The program's images, /0.png, /1.png, ..., each loaded once and kept.
 */
public class ImageStore {

    /**
     * Only indexes 0 to 14 can be loaded.
     */
    private Image[] images = new Image[15];

    public Image loadImage(int index) {
        if (images[index] == null) {
            try {
                images[index] = Image.createImage("/" + index + ".png");
            } catch (java.io.IOException ex) {
                // A missing image becomes an unchecked exception.
                throw new RuntimeException("image " + index + ": " + ex);
            }
        }
        return images[index];
    }
}
