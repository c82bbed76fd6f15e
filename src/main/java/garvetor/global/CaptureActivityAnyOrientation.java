package garvetor.global;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner screen under its own name, so the manifest can declare it without the library's
 * fixed orientation and the scanner follows the device's rotation.
 */
public class CaptureActivityAnyOrientation extends CaptureActivity {
}
