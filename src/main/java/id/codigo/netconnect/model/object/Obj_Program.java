/*
 * Realm model for a program row keyed by a string id, with a name that Help_RealmDB searches, an
 * image string, and a Boolean status that it filters favorites on.
 */
package id.codigo.netconnect.model.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Obj_Program extends RealmObject {
    /**
     * Unique key that copyToRealmOrUpdate matches on when saving.
     */
    @PrimaryKey
    public String id;
    public String name;
    public String img;
    public Boolean status;

    public Obj_Program() {
        this.id = "";
        this.name = "";
        this.img = "";
        this.status = false;
    }

    /**
     * Defaults are set and then overwritten by the arguments, so the result holds the arguments,
     * nulls included.
     */
    public Obj_Program(String id, String name, String img, Boolean status) {
        this.id = "";
        this.name = "";
        this.img = "";
        this.status = false;

        this.id = id;
        this.name = name;
        this.img = img;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
