/*
 * Runs on a background thread to read the launcher feed and fill the shared repository, making one
 * LauncherEntry per launcher tag. Each entry's icon is downloaded and decoded over its own
 * connection before parsing moves on. loaded becomes true only once the end of the feed is reached
 * and false on any exception, and the feed reader is closed in every case.
 */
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

    LauncherFetcher(LauncherRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        // Each fetch builds the list afresh: one that failed part way left its first entries.
        repository.launchers.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        InputStreamReader feed = null;
        try {
            // Icon URLs are this base plus the tag's icon attribute, so an icon of a.png resolves
            // to the base URL followed by 1080x1920/a.png.
            String iconBase = repository.iconBaseUrl + repository.iconSize;
            URLConnection connection = new URL(repository.launcherUrl).openConnection();
            // Connect and read timeouts come from integer resources and are taken in milliseconds.
            connection.setConnectTimeout(CEApplication.instance.getResources().getInteger(R.integer.fetcher_connection_timeout));
            connection.setReadTimeout(CEApplication.instance.getResources().getInteger(R.integer.fetcher_read_timeout));
            connection.setUseCaches(false);
            connection.connect();
            feed = new InputStreamReader(connection.getInputStream());
            xmlPullParser.setInput(feed);
            while (true) {
                int next = xmlPullParser.next();
                if (next == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                switch (next) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equalsIgnoreCase("launcher")) {
                            LauncherEntry launcherEntry = new LauncherEntry();
                            launcherEntry.packageName = xmlPullParser.getAttributeValue(null, "package");
                            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(iconBase + xmlPullParser.getAttributeValue(null, "icon")).openConnection();
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.connect();
                            // decodeStream gives null for data it cannot decode, so an entry can
                            // carry a null icon.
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
            // Reached only after END_DOCUMENT, so a partial feed never sets loaded to true.
            repository.loaded = true;
        } catch (Exception e) {
            // Any failure, including a timeout, bad XML or one failed icon download, marks the
            // list as not loaded.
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
