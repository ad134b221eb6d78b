/*
 * Checks that opening the home screen makes its activity the singleton's activityMain and lays out
 * four action tiles.
 */
package trends.beauty.art;

import org.junit.Test;

public class AppStartTest extends AppTestCase {
    @Test
    public void startsWithTiles() {
        var b = home();
        assertSame(sh().activityMain, b.getRoot().getContext());
        assertEquals(4, b.viewContainerMainAction.getChildCount());
    }
}
