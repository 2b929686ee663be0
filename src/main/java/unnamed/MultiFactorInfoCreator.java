/*
 * Reads a Parcel in the SafeParcelReader field format and builds a zzam from up to five values:
 * two strings, a list of PhoneMultiFactorInfo, a list of TotpMultiFactorInfo and a zzaf. Fields
 * may arrive in any order, unknown ids are skipped, and any field that is absent stays null when
 * passed to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzam;

import java.util.ArrayList;

/**
 * Creates zzam instances from Parcel.
 */
public final class MultiFactorInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        // The header read returns the end position of this object's data, which bounds the loop
        // and is checked again by ensureAtEnd.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String str2 = null;
        ArrayList list = null;
        ArrayList list2 = null;
        zzaf internalData = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Field ids 1 to 5 map to zzam's constructor arguments in order; a repeated id
            // overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    String createString = SafeParcelReader.createString(parcel, readHeader);
                    str = createString;
                    break;
                case 2:
                    String createString2 = SafeParcelReader.createString(parcel, readHeader);
                    str2 = createString2;
                    break;
                case 3:
                    ArrayList createTypedList = SafeParcelReader.createTypedList(parcel, readHeader, PhoneMultiFactorInfo.CREATOR);
                    list = createTypedList;
                    break;
                case 4:
                    ArrayList createTypedList2 = SafeParcelReader.createTypedList(parcel, readHeader, TotpMultiFactorInfo.CREATOR);
                    list2 = createTypedList2;
                    break;
                case 5:
                    zzaf internalData2 = (zzaf) SafeParcelReader.createParcelable(parcel, readHeader, zzaf.CREATOR);
                    internalData = internalData2;
                    break;
                default:
                    // Skipping by the field's header keeps the read position aligned for the
                    // fields that follow.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzam(str, str2, list, list2, internalData);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of nulls of length i, as Parcelable.Creator requires.
        return new zzam[i];
    }
}
