// Stand in for library types only declared in signatures here: k35 a capture session's base type,
// g50 a session configuration, z20 a capture listener (CameraCaptureSession); x23 a surface state,
// so4 a request, a33 an item, m33 a listener (SurfaceController); m56 a class's metadata (ClassRegistry).
package unnamed

interface k35

class g50

interface z20

class x23

class so4

class a33

interface m33

class m56
