/*
 * Exercises the two buttons of the new-technology screen under Robolectric. The scan test builds
 * the capture screen from the intent the barcode button starts. It renders a QR code into the luma
 * plane of an NV21 frame, hands the frame to the screen's preview callback with a camera of
 * matching preview size, and reads the decoded text back from the screen. The share test answers
 * the file chooser with a small file and checks that the send intent which follows carries that
 * file's Uri.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.TextView;

import cn.talreno.business.xian.util.zxing.CaptureActivity;
import cn.talreno.business.xian.view.Activity.NewTechnologyActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The new-technology screen's QR scan shows the text of the code in the camera frame; its share sends a picked file. */
public class ScanTest extends AppTestBase {

    @Test
    public void scanShowsTheCodesText() throws Exception {
        NewTechnologyActivity tech = Robolectric.buildActivity(NewTechnologyActivity.class).setup().get();
        tech.findViewById(R.id.bt_barcode).performClick();
        Intent intent = shadowOf(tech).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();

        // The same 240 sets the QR matrix size, the frame dimensions and the camera's preview
        // size, so the frame is read as 240×240.
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode("https://127.0.0.1/doc/42", BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2]; // NV21: the Y plane, then the chroma
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major Y plane, with matrix.get(x, y) giving column x of row y: dark modules
                // become 0 and light ones 255. The chroma bytes stay 0 from array creation.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to match the frame, so onPreviewFrame measures the bytes as
        // 240×240.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        capture.onPreviewFrame(frame, camera);
        assertEquals("https://127.0.0.1/doc/42", ((TextView) capture.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void shareSendsThePickedFile() throws Exception {
        NewTechnologyActivity tech = Robolectric.buildActivity(NewTechnologyActivity.class).setup().get();
        tech.findViewById(R.id.bt_share).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(tech).getNextStartedActivityForResult();
        // The share button starts a chooser for a result, with the ACTION_GET_CONTENT request
        // wrapped inside its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
        // Only the PDF header bytes are written, because the test checks the Uri passed on, not
        // the content.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        shadowOf(tech).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The next start is again a chooser, and its wrapped ACTION_SEND must carry the picked
        // file's Uri as EXTRA_STREAM.
        Intent send = shadowOf(tech).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
