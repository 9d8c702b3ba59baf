// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import java.util.ArrayList;

/** A plain list of models, to be saved with Realm.copyToRealmOrUpdate. */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
