/*
 * Stand-in for the phone's camera, a device that can't be had here. install() gives Robolectric's camera
 * service one back camera, so that the scanners' own CameraX setup (ProcessCameraProvider, Preview,
 * ImageAnalysis, bindToLifecycle) finds and binds it as on a phone. Robolectric's camera takes no
 * pictures, so show() stands in for its sensor: it reads a picture (a PNG among the test resources) and
 * hands each ImageAnalysis bound through the app's camera provider one YUV_420_888 frame of it (its
 * luminance in the Y plane, neutral chroma) through the analyzer the app set, on the app's executor.
 */
package camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class CameraStandIn {
    private CameraStandIn() {
    }

    /** Gives the device one back camera (before the app's camera provider starts). */
    public static void install() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = org.robolectric.shadow.api.Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[] {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240), new Size(176, 144)}) {
            sizes.addOutputSize(ImageFormat.PRIVATE, size).addOutputSize(ImageFormat.YUV_420_888, size);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics);
    }

    /**
     * Points the camera at a picture: every ImageAnalysis bound through [provider] gets one frame of it.
     * Returns how many analyses got the frame.
     */
    public static int show(ProcessCameraProvider provider, String picture) throws Exception {
        int shown = 0;
        for (UseCase useCase : boundUseCases(provider)) {
            if (!(useCase instanceof ImageAnalysis)) continue;
            ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field(ImageAnalysis.class, "mSubscribedAnalyzer").get(useCase);
            Executor executor = (Executor) field(ImageAnalysis.class, "mSubscribedAnalyzerExecutor").get(useCase);
            if (analyzer == null) continue;
            ImageProxy frame = frame(picture);
            // Each analysis gets a single frame per call to show, where a bound CameraX camera
            // keeps delivering frames to its analyzer for as long as the use case stays bound.
            executor.execute(() -> analyzer.analyze(frame));
            shown++;
        }
        return shown;
    }

    private static Iterable<UseCase> boundUseCases(ProcessCameraProvider provider) throws Exception {
        Object cameras = field(ProcessCameraProvider.class, "lifecycleCameraProvider").get(provider);
        Object repository = field(cameras.getClass(), "lifecycleCameraRepository").get(cameras);
        Method all = repository.getClass().getDeclaredMethod("getLifecycleCameras");
        all.setAccessible(true);
        java.util.List<UseCase> useCases = new java.util.ArrayList<>();
        for (Object camera : (Collection<?>) all.invoke(repository)) {
            useCases.addAll((Collection<UseCase>) camera.getClass().getMethod("getUseCases").invoke(camera));
        }
        return useCases;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** One YUV_420_888 frame of the picture: its luminance in Y, neutral U and V at half resolution. */
    static ImageProxy frame(String picture) throws Exception {
        BufferedImage image;
        try (InputStream in = CameraStandIn.class.getResourceAsStream("/camera/" + picture)) {
            image = ImageIO.read(in);
        }
        int width = image.getWidth(), height = image.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                luminance[y * width + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
            }
        }
        byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
        java.util.Arrays.fill(chroma, (byte) 128);
        Plane[] planes = {new Plane(luminance, width), new Plane(chroma.clone(), (width + 1) / 2), new Plane(chroma, (width + 1) / 2)};
        return new Frame(new YuvImage(width, height, planes));
    }

    static final class Plane extends Image.Plane implements ImageProxy.PlaneProxy {
        private final byte[] bytes;
        private final int rowStride;

        Plane(byte[] bytes, int rowStride) {
            this.bytes = bytes;
            this.rowStride = rowStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
    }

    static final class YuvImage extends Image {
        private final int width, height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        YuvImage(int width, int height, Plane[] planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
            mIsImageValid = true;
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Image.Plane[] getPlanes() { return planes; }
        @Override public void close() { mIsImageValid = false; }
    }

    static final class Frame implements ImageProxy, ImageInfo {
        private final YuvImage image;
        private Rect crop;

        Frame(YuvImage image) {
            this.image = image;
            this.crop = new Rect(0, 0, image.getWidth(), image.getHeight());
        }

        @Override public void close() { image.close(); }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return image.getFormat(); }
        @Override public int getHeight() { return image.getHeight(); }
        @Override public int getWidth() { return image.getWidth(); }
        @Override public PlaneProxy[] getPlanes() { return (Plane[]) image.getPlanes(); }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public Image getImage() { return image; }
        @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
        @Override public long getTimestamp() { return image.getTimestamp(); }
        /**
         * Always 0 here, unlike CameraX, whose frames report the rotation needed to bring them
         * upright, worked out from the sensor orientation (set to 90 in install) and the target
         * rotation; an analyzer that rotates by this value sees the picture as it is stored.
         */
        @Override public int getRotationDegrees() { return 0; }
        /**
         * Adds nothing to the builder, where a CameraX frame fills in its own metadata such as
         * orientation and timestamp.
         */
        @Override public void populateExifData(ExifData.Builder builder) { }
    }
}
