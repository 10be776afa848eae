/*
 * One lot of tiles a TileOverlayManager loads: the product they belong to, by its name and the id
 * it is stored under in the tile cache database. Results of an older request are recognised by
 * identity and dropped.
 */
package m1;

public final class TileRequest {
    public final String name;
    public final int productId;

    public TileRequest(String name, int productId) {
        this.name = name;
        this.productId = productId;
    }
}
