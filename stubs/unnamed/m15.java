// Stands in for an emoji library's rasterizer: one glyph's index (a) in its repository (b), and
// the glyph's metadata table (b()).
package unnamed;

public final class m15 {
    public final int a;
    public final m b;
    private final dv2 item;

    public m15(m repository, int index, dv2 metadata) {
        b = repository;
        a = index;
        item = metadata;
    }

    public dv2 b() {
        return item;
    }
}
