/*
 * Plain data holder for one city: its id, its display name and the id of its province, all kept as
 * strings and filled through setters.
 */
package id.codigo.netconnect.model.object;

public class Obj_City {

    private String id;
    private String name;
    private String idprovince;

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

    public void setIdprovince(String idprovince) {
        this.idprovince = idprovince;
    }
}
