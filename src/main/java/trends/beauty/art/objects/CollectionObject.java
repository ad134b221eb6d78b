package trends.beauty.art.objects;

/**
 * An app of the sponsored collection: the same fields as the home page ad.
 */
public class CollectionObject extends AppAdObject {
}
