/*
 * Stand-in for ML Kit's barcode reader, whose decoder is native code built for Android devices only and
 * can't run here. install() puts it in the reader's place inside the served ML Kit library (the
 * interface its scanning task hands each frame to), so BarcodeScanner.process, its task, listeners and
 * Barcode results run as on a phone; the frame's Y plane is decoded by the served pure-Java decoder
 * com.google.zxing:core. Pinned to play-services-mlkit-barcode-scanning 18.3.1 (its internal names).
 */
package camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BarcodeReaderStandIn {
    private BarcodeReaderStandIn() {
    }

    /** Puts the stand-in in the default scanner's reader slot (ML Kit must have started). */
    public static void install() throws Exception {
        ClassLoader loader = com.google.mlkit.vision.barcode.BarcodeScanning.class.getClassLoader();
        Class<?> readerType = Class.forName("com.google.mlkit.vision.barcode.internal.zzm", false, loader);
        Field defaults = Class.forName("com.google.mlkit.vision.barcode.internal.zzh", false, loader).getDeclaredField("zzd");
        defaults.setAccessible(true);
        Object tasks = MlKitContext.getInstance().get(Class.forName("com.google.mlkit.vision.barcode.internal.zzi", false, loader));
        Object task = tasks.getClass().getMethod("get", Object.class).invoke(tasks, defaults.get(null));
        Field reader = task.getClass().getDeclaredField("zzd");
        reader.setAccessible(true);
        reader.set(task, Proxy.newProxyInstance(loader, new Class<?>[] {readerType}, (self, method, args) -> {
            switch (method.getName()) {
                case "zza": return read((InputImage) args[0]);
                case "zzc": return false;
                default: return null;
            }
        }));
    }

    /** The codes in a frame: the first one the decoder finds, or none. */
    static List<Barcode> read(InputImage frame) {
        List<Barcode> codes = new ArrayList<>();
        Image image = frame.getMediaImage();
        if (image == null) return codes;
        Image.Plane luminance = image.getPlanes()[0];
        ByteBuffer buffer = luminance.getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, luminance.getRowStride(), image.getHeight(), 0, 0,
                image.getWidth(), image.getHeight(), false);
        try {
            codes.add(new Barcode(new Code(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))))));
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return codes;
    }

    /** ML Kit's format numbers for the decoder's formats. */
    private static final Map<com.google.zxing.BarcodeFormat, Integer> FORMATS = Map.ofEntries(
            Map.entry(com.google.zxing.BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_128), Map.entry(com.google.zxing.BarcodeFormat.CODE_39, Barcode.FORMAT_CODE_39),
            Map.entry(com.google.zxing.BarcodeFormat.CODE_93, Barcode.FORMAT_CODE_93), Map.entry(com.google.zxing.BarcodeFormat.CODABAR, Barcode.FORMAT_CODABAR),
            Map.entry(com.google.zxing.BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_DATA_MATRIX), Map.entry(com.google.zxing.BarcodeFormat.EAN_13, Barcode.FORMAT_EAN_13),
            Map.entry(com.google.zxing.BarcodeFormat.EAN_8, Barcode.FORMAT_EAN_8), Map.entry(com.google.zxing.BarcodeFormat.ITF, Barcode.FORMAT_ITF),
            Map.entry(com.google.zxing.BarcodeFormat.QR_CODE, Barcode.FORMAT_QR_CODE), Map.entry(com.google.zxing.BarcodeFormat.UPC_A, Barcode.FORMAT_UPC_A),
            Map.entry(com.google.zxing.BarcodeFormat.UPC_E, Barcode.FORMAT_UPC_E), Map.entry(com.google.zxing.BarcodeFormat.PDF_417, Barcode.FORMAT_PDF417),
            Map.entry(com.google.zxing.BarcodeFormat.AZTEC, Barcode.FORMAT_AZTEC));

    /** One decoded code as ML Kit's barcode source: its value, format and where it lies. */
    static final class Code implements BarcodeSource {
        private final Result result;

        Code(Result result) {
            this.result = result;
        }

        @Override public int getFormat() { return FORMATS.getOrDefault(result.getBarcodeFormat(), Barcode.FORMAT_UNKNOWN); }
        @Override public int getValueType() { return getFormat() == Barcode.FORMAT_QR_CODE ? Barcode.TYPE_TEXT : Barcode.TYPE_PRODUCT; }
        @Override public String getRawValue() { return result.getText(); }
        @Override public String getDisplayValue() { return result.getText(); }
        @Override public byte[] getRawBytes() { return result.getRawBytes(); }

        @Override public Point[] getCornerPoints() {
            Point[] points = new Point[result.getResultPoints().length];
            for (int i = 0; i < points.length; i++) points[i] = new Point((int) result.getResultPoints()[i].getX(), (int) result.getResultPoints()[i].getY());
            return points;
        }

        @Override public Rect getBoundingBox() {
            Rect box = null;
            for (Point point : getCornerPoints()) {
                if (box == null) box = new Rect(point.x, point.y, point.x, point.y);
                else box.union(point.x, point.y);
            }
            return box;
        }

        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
