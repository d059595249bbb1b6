package fox.android.coloring.epic;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

final class LauncherFetcher implements Runnable {
    final LauncherRepository repository;

    LauncherFetcher(LauncherRepository launchingRepository) {
        repository = launchingRepository;
    }

    @Override
    public final void run() {
        // Each fetch builds the list afresh: one that failed part way left its first entries.
        repository.launchers.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        InputStreamReader feed = null;
        try {
            int widthPixels = AppConfig.metrics.widthPixels;
            String stringBuilder = new StringBuilder(String.valueOf("http://launchers.example/iconrepo/")).append("1080x1920/").toString();
            URLConnection openConnection = new URL("http://launchers.example/epic/epiclaunchers.xml").openConnection();
            openConnection.setConnectTimeout(CEApplication.instance.getResources().getInteger(R.integer.fetcher_connection_timeout));
            openConnection.setReadTimeout(CEApplication.instance.getResources().getInteger(R.integer.fetcher_read_timeout));
            openConnection.setUseCaches(false);
            openConnection.connect();
            feed = new InputStreamReader(openConnection.getInputStream());
            xmlPullParser.setInput(feed);
            while (true) {
                int next = xmlPullParser.next();
                if (next == 1) {
                    break;
                }
                switch (next) {
                    case 2:
                        if (xmlPullParser.getName().equalsIgnoreCase("launcher")) {
                            LauncherEntry launcherEntry = new LauncherEntry();
                            launcherEntry.packageName = xmlPullParser.getAttributeValue(null, "package");
                            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(new StringBuilder(String.valueOf(stringBuilder)).append(xmlPullParser.getAttributeValue(null, "icon")).toString()).openConnection();
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.connect();
                            launcherEntry.icon = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
                            httpURLConnection.disconnect();
                            repository.launchers.add(launcherEntry);
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
            repository.loaded = true;
        } catch (Exception e) {
            repository.loaded = false;
            Log.d("EPIC", "", e);
        } finally {
            try {
                if (feed != null) {
                    feed.close();
                }
            } catch (IOException e) {
                Log.d("EPIC", "", e);
            }
        }
    }
}
