package apprater

/**
 * One row of the EyeEntity table, its 14 columns in table order. The fields are JVM fields because
 * the Java DAO code reads them directly.
 */
data class EyeRecord(
    @JvmField val id: Int,
    @JvmField val projectId: Int,
    @JvmField val hue: Int,
    @JvmField val lum: Int,
    @JvmField val alpha: Int,
    @JvmField val faceId: Int,
    @JvmField val eyeName: String,
    @JvmField val rectF: String,
    @JvmField val origRect: String,
    @JvmField val faceAngle: Float,
    @JvmField val isImage: Boolean,
    @JvmField val isLeft: Boolean,
    @JvmField val linked: Boolean,
    @JvmField val irisContour: String,
)
