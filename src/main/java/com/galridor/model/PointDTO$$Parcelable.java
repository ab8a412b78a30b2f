/*
 * Carries a PointDTO across an Android Parcel: writeToParcel and the CREATOR each start their own
 * IdentityCollection and hand off to the static write and read. Each instance is written as an int
 * key followed by its fields, and an instance already seen in the same pass is written as its key
 * alone, so repeated references come back as one shared object. read must consume values in
 * exactly the order write produced them. Booleans travel as the ints 1 or 0, and localSetup and
 * time travel as Java-serialized objects.
 */
package com.galridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PointDTO$$Parcelable
    implements Parcelable, ParcelWrapper<com.galridor.model.PointDTO>
{

    private com.galridor.model.PointDTO pointDTO$$0;
    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild wrappers; each
     * createFromParcel call uses a fresh IdentityCollection, so sharing is resolved only within
     * one parcel read.
     */
    public final static Parcelable.Creator<PointDTO$$Parcelable> CREATOR = new Creator<PointDTO$$Parcelable>() {


        public PointDTO$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new PointDTO$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public PointDTO$$Parcelable[] newArray(int size) {
            return new PointDTO$$Parcelable[size] ;
        }

    }
    ;

    public PointDTO$$Parcelable(com.galridor.model.PointDTO pointDTO$$2) {
        pointDTO$$0 = pointDTO$$2;
    }

    public void writeToParcel(Parcel parcel$$3, int flags) {
        write(pointDTO$$0, parcel$$3, flags, new IdentityCollection());
    }

    public static void write(com.galridor.model.PointDTO pointDTO$$1, Parcel parcel$$4, int flags, IdentityCollection identity$$1) {
        // getKey returns -1 for an instance not yet written; for one already written only its key
        // goes out, and read hands back the earlier object for it.
        int identityKey$$1 = identity$$1 .getKey(pointDTO$$1);
        if (identityKey$$1 != (-1)) {
            parcel$$4 .writeInt(identityKey$$1);
        } else {
            // The key is written before the fields so read can register the object under it before
            // reading anything else.
            identityKey$$1 = identity$$1 .put(pointDTO$$1);
            parcel$$4 .writeInt(identityKey$$1);
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$b());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$distance());
            parcel$$4 .writeString((pointDTO$$1).realmGet$user_name());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$h_wgs84());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$accuracy());
            // isSelect and localSetup are read and written as plain fields rather than through
            // realmGet$ methods, and they are carried even though PointDTO marks them @Ignore.
            parcel$$4 .writeInt(((pointDTO$$1).isSelect? 1 : 0));
            parcel$$4 .writeInt(((pointDTO$$1).realmGet$origine()? 1 : 0));
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$l());
            parcel$$4 .writeInt(((pointDTO$$1).realmGet$isCheck()? 1 : 0));
            parcel$$4 .writeString((pointDTO$$1).realmGet$moc_id());
            parcel$$4 .writeInt((pointDTO$$1).realmGet$user_id());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$l_wgs84());
            parcel$$4 .writeSerializable((pointDTO$$1).localSetup);
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$x());
            parcel$$4 .writeString((pointDTO$$1).realmGet$name());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$y());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$z());
            parcel$$4 .writeString((pointDTO$$1).realmGet$id());
            parcel$$4 .writeSerializable((pointDTO$$1).realmGet$time());
            parcel$$4 .writeDouble((pointDTO$$1).realmGet$b_wgs84());
        }
    }

    public com.galridor.model.PointDTO getParcel() {
        return pointDTO$$0;
    }

    public static com.galridor.model.PointDTO read(Parcel parcel$$5, IdentityCollection identity$$2) {
        int identityKey$$2 = parcel$$5 .readInt();
        if (identity$$2 .containsKey(identityKey$$2)) {
            // A key that is present but only reserved belongs to an object whose fields are still
            // being read, so a reference back to it cannot be returned yet and reading stops with
            // an exception.
            if (identity$$2 .isReserved(identityKey$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galridor.model.PointDTO) identity$$2 .get(identityKey$$2));
            }
        } else {
            // A fresh key is reserved and the new point stored under it before any of its fields
            // are read.
            int key$$1 = identity$$2 .reserve();
            com.galridor.model.PointDTO pointdto$$1 = new com.galridor.model.PointDTO();
            identity$$2 .put(key$$1, pointdto$$1);
            (pointdto$$1).realmSet$b(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$distance(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$user_name(parcel$$5 .readString());
            (pointdto$$1).realmSet$h_wgs84(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$accuracy(parcel$$5 .readDouble());
            ((pointdto$$1)).isSelect = (parcel$$5 .readInt()==1);
            (pointdto$$1).realmSet$origine((parcel$$5 .readInt()==1));
            (pointdto$$1).realmSet$l(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$isCheck((parcel$$5 .readInt()==1));
            (pointdto$$1).realmSet$moc_id(parcel$$5 .readString());
            (pointdto$$1).realmSet$user_id(parcel$$5 .readInt());
            (pointdto$$1).realmSet$l_wgs84(parcel$$5 .readDouble());
            (pointdto$$1).localSetup = ((LocalSetupDTO) parcel$$5 .readSerializable());
            (pointdto$$1).realmSet$x(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$name(parcel$$5 .readString());
            (pointdto$$1).realmSet$y(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$z(parcel$$5 .readDouble());
            (pointdto$$1).realmSet$id(parcel$$5 .readString());
            (pointdto$$1).realmSet$time(((Date) parcel$$5 .readSerializable()));
            (pointdto$$1).realmSet$b_wgs84(parcel$$5 .readDouble());
            com.galridor.model.PointDTO pointdto$$0 = pointdto$$1;
            // Also maps the key read from the parcel to the point, so a later bare key for it in
            // the same parcel returns this instance.
            identity$$2 .put(identityKey$$2, pointdto$$0);
            return pointdto$$0;
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
