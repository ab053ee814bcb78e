/*
 * Rebuilds an AdStateParcel from a Parcel. The header gives the end position, and fields are read
 * until it is reached. The field id taken from each field header picks a string account or an int
 * id.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class AdStateParcelCreator implements Parcelable.Creator
    {
        @Override
        public final Object createFromParcel(Parcel in)
        {
            String mAccountForId = null;
            int mAdId = 0;
            int endPosition = ParcelReader.readHeader(in);
            while (in.dataPosition() < endPosition)
            {
                int fieldHeader = in.readInt();
                // the low 16 bits of the header hold the field id
                switch (fieldHeader & 0xffff)
                {
                case 1: 
                    mAccountForId = ParcelReader.readString(in, fieldHeader);
                    break;
                case 2: 
                    mAdId = ParcelReader.readInt(in, fieldHeader);
                    break;
                default:
                    // Unknown ids are skipped by the length in their header, so extra fields do
                    // not break reading.
                    ParcelReader.skipField(in, fieldHeader);
                    break;
                }
            }
            ParcelReader.checkEnd(in, endPosition);
            // Fields absent from the parcel keep null and 0. The constructor takes the id first,
            // then the account.
            return new AdStateParcel(mAdId, mAccountForId);
        }

        @Override
        public final Object[] newArray(int size)
        {
            return new AdStateParcel[size];
        }
    }
