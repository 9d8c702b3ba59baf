/*
 * Defines a Realm module whose schema covers only the Obj_Notification model class.
 */
package id.codigo.netconnect.helper.realmdb;

import id.codigo.netconnect.model.object.Obj_Notification;

import io.realm.annotations.RealmModule;

@RealmModule(classes = Obj_Notification.class)
public class TestModule {
}
