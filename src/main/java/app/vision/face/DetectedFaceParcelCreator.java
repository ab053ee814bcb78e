/*
 * Rebuilds a DetectedFaceParcel from an Android Parcel written in the SafeParcel layout. It reads
 * the object header to learn where the object ends, then walks tagged fields up to that point and
 * stores each one by its field number. Fields 1 to 11 hold an int, a Rect, seven floats and two
 * typed lists. Any other field number is skipped, so extra fields do not stop the read. A field
 * that never appears keeps its default of zero or null.
 */
package app.vision.face;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a DetectedFaceParcel from a header-delimited parcel of tagged fields.
 */
public final class DetectedFaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the header and returns the absolute position where this object's data ends; the
        // loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields absent from the parcel: 0 for the int, 0.0f for the floats, and null
        // for the Rect and both lists.
        int field1 = 0;
        Rect rect = null;
        ArrayList entries = null;
        ArrayList details = null;
        float field3 = 0.0f;
        float field4 = 0.0f;
        float field5 = 0.0f;
        float field6 = 0.0f;
        float field7 = 0.0f;
        float field8 = 0.0f;
        float field9 = 0.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the field header, which carry the field
            // number; '\b', '\t' and '\n' are 8, 9 and 10.
            switch ((char) readInt) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    rect = SafeParcelReader.createParcelable(parcel, readInt, Rect.CREATOR);
                    break;
                case 3:
                    field3 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 4:
                    field4 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 5:
                    field5 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 6:
                    field6 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 7:
                    field7 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\b':
                    field8 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\t':
                    field9 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\n':
                    entries = SafeParcelReader.createTypedList(parcel, readInt, FaceEntryParcel.CREATOR);
                    break;
                case 11:
                    details = SafeParcelReader.createTypedList(parcel, readInt, FaceDetailParcel.CREATOR);
                    break;
                default:
                    // An unknown field is skipped by its encoded size, so the fields after it
                    // still line up.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Fails if the read position does not match the end taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DetectedFaceParcel(field1, rect, field3, field4, field5, field6, field7, field8, field9, entries, details);
    }

    @Override
    public final Object[] newArray(int size) {
        // All slots start null, as Parcelable.Creator callers expect.
        return new DetectedFaceParcel[size];
    }

}
