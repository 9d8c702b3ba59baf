/*
 * Wraps one Realm instance, taken from the default configuration when the helper is created, for
 * reading and writing Obj_Notification and Obj_Program rows. Query methods return live
 * RealmResults tied to that instance. The clear and save methods run a write transaction and then
 * close the instance, so a helper serves at most one write, and a new one is needed for any call
 * after it.
 */
package id.codigo.netconnect.helper.realmdb;

import android.content.Context;

import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.object.Obj_Program;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class Help_RealmDB {
    private Context context;
    /**
     * Realm instances are confined to the thread that creates them, so the helper must be used on
     * the thread that constructed it.
     */
    public Realm realm = Realm.getDefaultInstance();

    public Help_RealmDB(Context context) {
        this.context = context;
    }

    public RealmResults<Obj_Notification> getListNotif(){
        RealmQuery<Obj_Notification> rs = realm.where(Obj_Notification.class);
        return rs.findAll();
    }
    public RealmResults<Obj_Program> getListProgram(){
        RealmQuery<Obj_Program> rs = realm.where(Obj_Program.class);
        return rs.findAll();
    }

    public RealmResults<Obj_Notification> getListNotificationByFilter(Integer type_id){
        RealmQuery<Obj_Notification> rs = realm.where(Obj_Notification.class);
        rs.equalTo("type_id",type_id);
        // Ascending boolean order puts false first: unanswered rows lead, and within each group
        // rows with is_end false come before ended ones.
        return rs.findAllSorted("is_answer", Sort.ASCENDING, "is_end", Sort.ASCENDING);
    }

    public RealmResults<Obj_Notification> getListNotification(){
        RealmQuery<Obj_Notification> rs = realm.where(Obj_Notification.class);
        return rs.findAllSorted("is_answer", Sort.ASCENDING, "is_end", Sort.ASCENDING);
    }

    public RealmResults<Obj_Notification> getNotificationDetail(int notification_id){
        RealmQuery<Obj_Notification> rs = realm.where(Obj_Notification.class);
        // notification_id is the primary key, so this matches at most one row.
        rs.equalTo("notification_id", Integer.valueOf(notification_id));
        return rs.findAll();
    }



    public void clearNotification(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Obj_Notification.class);
            }
        });
        realm.close();
    }

    public void clearProgram(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Obj_Program.class);
            }
        });
        realm.close();
    }

    public RealmResults<Obj_Program> getListProgramSearch(String key){
        RealmQuery<Obj_Program> rs = realm.where(Obj_Program.class);
        // Normalizes case because the contains match is case-sensitive: "bOLA" becomes "Bola",
        // which matches a name containing "Bola" but not one containing "bola". A null key throws
        // NullPointerException.
        if (key.length()>1)
            key = key.substring(0,1).toUpperCase() + key.substring(1).toLowerCase();
        else
            key = key.toUpperCase();
        rs.contains("name", key);
        return rs.findAll();
    }

    public RealmResults<Obj_Program> getListProgramFavorite(Boolean status){
        RealmQuery<Obj_Program> rs = realm.where(Obj_Program.class);
        // Only true filters: true keeps rows whose status is true, false returns every row, and
        // null throws NullPointerException on unboxing.
        if (status)
            rs.equalTo("status",status);
        return rs.findAll();
    }

    public void saveData(RealmObject realmObject) {
        realm.beginTransaction();
        // Upserts by the class's @PrimaryKey field, replacing any stored row with the same key.
        realm.copyToRealmOrUpdate(realmObject);
        realm.commitTransaction();
        realm.close();
    }

    public void saveDataAll(RealmList realmObjectList) {
        realm.beginTransaction();
        // Each element is upserted the same way, inside the one transaction.
        realm.copyToRealmOrUpdate(realmObjectList);
        realm.commitTransaction();
        realm.close();
    }

}
