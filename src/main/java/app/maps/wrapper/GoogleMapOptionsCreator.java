package app.maps.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.p(in);
        byte field2 = -1;
        byte field3 = -1;
        byte field6 = -1;
        byte field7 = -1;
        byte field8 = -1;
        byte field9 = -1;
        byte field10 = -1;
        byte field11 = -1;
        byte field12 = -1;
        byte field14 = -1;
        byte field15 = -1;
        byte field19 = -1;
        int field4 = 0;
        CameraPosition cameraPosition = null;
        Float field16 = null;
        Float field17 = null;
        LatLngBounds latLngBounds = null;
        Integer field20 = null;
        String field21 = null;
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) readInt) {
                case 2:
                    field2 = SafeParcelReader.h(in, readInt);
                    break;
                case 3:
                    field3 = SafeParcelReader.h(in, readInt);
                    break;
                case 4:
                    field4 = SafeParcelReader.l(in, readInt);
                    break;
                case 5:
                    cameraPosition = (CameraPosition) SafeParcelReader.b(in, readInt, CameraPosition.CREATOR);
                    break;
                case 6:
                    field6 = SafeParcelReader.h(in, readInt);
                    break;
                case 7:
                    field7 = SafeParcelReader.h(in, readInt);
                    break;
                case 8:
                    field8 = SafeParcelReader.h(in, readInt);
                    break;
                case 9:
                    field9 = SafeParcelReader.h(in, readInt);
                    break;
                case 10:
                    field10 = SafeParcelReader.h(in, readInt);
                    break;
                case 11:
                    field11 = SafeParcelReader.h(in, readInt);
                    break;
                case 12:
                    field12 = SafeParcelReader.h(in, readInt);
                    break;
                case 14:
                    field14 = SafeParcelReader.h(in, readInt);
                    break;
                case 15:
                    field15 = SafeParcelReader.h(in, readInt);
                    break;
                case 16:
                    field16 = SafeParcelReader.j(in, readInt);
                    break;
                case 17:
                    field17 = SafeParcelReader.j(in, readInt);
                    break;
                case 18:
                    latLngBounds = (LatLngBounds) SafeParcelReader.b(in, readInt, LatLngBounds.CREATOR);
                    break;
                case 19:
                    field19 = SafeParcelReader.h(in, readInt);
                    break;
                case 20:
                    int size = SafeParcelReader.n(in, readInt);
                    if (size != 0) {
                        SafeParcelReader.q(in, size, 4);
                        field20 = Integer.valueOf(in.readInt());
                        break;
                    } else {
                        field20 = null;
                        break;
                    }
                case 21:
                    field21 = SafeParcelReader.c(in, readInt);
                    break;
                default:
                    SafeParcelReader.o(in, readInt);
                    break;
            }
        }
        SafeParcelReader.f(in, end);
        return new GoogleMapOptions(field2, field3, field4, cameraPosition, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field17, latLngBounds, field19, field20, field21);
    }
}
