/*
 * AutoCloseable camera session contract. Callers submit a single request, a list, a burst or a
 * repeating request with a z20 listener, each returning an Integer, and query readiness, abort
 * state, input surface and config.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public interface CameraCaptureSession extends k35, AutoCloseable {
    Surface getInputSurface();

    g50 getSessionConfig();

    boolean isAborted();

    boolean isReadyForCapture();

    Integer setRepeatingRequest(CaptureRequest request, z20 listener) throws CameraAccessException;

    Integer captureBurst(ArrayList requests, z20 listener) throws CameraAccessException;

    Integer captureList(ArrayList requests, z20 listener) throws CameraAccessException;

    Integer captureSingle(CaptureRequest request, z20 listener) throws CameraAccessException;

    boolean setRepeatingSurfaces(List streams);
}
