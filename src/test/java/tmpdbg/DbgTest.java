package tmpdbg;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.pages.*;
import com.bradanor.mobilemet.modules.config.models.tiles.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() throws Exception {
    confighost.ConfigHost.start();
    Host h = new Host(new File("target/screens/dbg")).launch();
    h.settle(Duration.ofSeconds(10));
    var c = SybeMexApplication.getInstance().config;
    for (int i=0;;i++){ PageModel p=c.getPage(i); if(p==null)break; System.out.println(i+" "+p.getClass().getSimpleName()+" "+p.title+" "+System.identityHashCode(p));
      if (p instanceof HomePageModel) for (HomeTile t: ((HomePageModel)p).tiles) if (t instanceof FeedTileModel) System.out.println("  tile "+((FeedTileModel)t).feed.url+" -> "+((FeedTileModel)t).page_index);}
  }
}
