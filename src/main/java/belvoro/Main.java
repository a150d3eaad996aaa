/*
 * Starts the JavaFX desktop application around an embedded Chromium browser. The JavaFX runtime
 * calls init, then start, then stop on exit. init sets up logging and, on macOS only, the browser
 * core. start sets the browser user agent, creates a browser with a profile directory under the
 * user's home, clears its cookies, builds its view and loads the main window. stop disposes that
 * browser and ends the process.
 */
package belvoro;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserContextParams;
import com.teamdev.jxbrowser.chromium.BrowserCore;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.CookieStorage;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;

import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import java.io.File;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

    @Override
    public void init() throws Exception {
        LogUtil.initLog();
        LogUtil.info("BelvoRo initialize.");
        if (Environment.isMac()) {
            // Runs only on macOS, and runs in init so that it comes before the Browser created in
            // start.
            BrowserCore.initialize();
        }
    }

    @Override
    public void stop(){
        LogUtil.info("BelvoRo Shutdown.");
        GlobalContext.searchBrowser.dispose();
        // Forces the JVM to exit even if non-daemon threads are still running.
        System.exit(0);
    }

    @Override
    public void start(Stage primaryStage) throws Exception{
        BrowserPreferences.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");

        File f = new File(PrefsUtil.getUserHome() + "/belvoro/");

        if (! f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }

        BrowserContext context = new BrowserContext(new BrowserContextParams(f.getAbsolutePath()));
        GlobalContext.searchBrowser = new Browser(context);

        CookieStorage cookieStorage = GlobalContext.searchBrowser.getCookieStorage();
        // Deleting all cookies and then saving the store at each launch means the on-disk profile
        // keeps no cookies from one run to the next.
        cookieStorage.deleteAll();
        cookieStorage.save();

        GlobalContext.searchBrowserView = new BrowserView(GlobalContext.searchBrowser);

        Parent root = FXMLLoader.load(getClass().getResource("MainWindow.fxml"));
        primaryStage.setTitle("Cora Keywords " + GlobalContext.VERSION);
        primaryStage.setScene(new Scene(root, 1000, 650));
        GlobalContext.mainWindow = primaryStage;
        primaryStage.show();
    }


    public static void main(String[] args) {
        launch(args);
    }
}
