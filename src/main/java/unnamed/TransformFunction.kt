package unnamed

/** A metadata transform, known by its [id]; TransformKey compares it by reference. */
class TransformFunction(val id: Int)
