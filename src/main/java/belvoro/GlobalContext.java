/*
 * Holds the application's shared state as public static fields: the main stage, the JavaFX
 * controls, the embedded browser with its view and load listener, and a few lists, strings and
 * flags. Main.start assigns mainWindow, searchBrowser and searchBrowserView. The control, window
 * and browser references all start as null, so any code reading one must run after it has been
 * set.
 */
package belvoro;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;

import belvoro.listener.SearchBrowserLoadListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public class GlobalContext {
    /**
     * Copy-on-write lists copy their backing array on every write, so other threads can iterate
     * them without locking and an iteration never sees a change made while it runs. This suits
     * data that is read often and written rarely.
     */
    public static List<String> countryRecords = new CopyOnWriteArrayList<>();

    /**
     * Appended to the main window title by Main.start, so the title ends with 1.2.
     */
    public static String VERSION = "1.2";

    /**
     * Fixed to a forward slash, whatever separator java.io.File reports for the platform.
     */
    public static String fileSystemPathSeparator = "/";

    /**
     * Formats to minute precision on a 24-hour clock. Year, month and day come first at fixed
     * width, so formatted strings sort in time order when compared as text.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String checkinStatus = null;

    public static Stage mainWindow = null;

    /**
     * Codes and names are kept as two separate lists, and nothing here links an entry in one list
     * to an entry in the other.
     */
    public static List<String> countryCodes = new CopyOnWriteArrayList<>();
    public static List<String> countryNames = new CopyOnWriteArrayList<>();

    public static TextArea list1TextArea = null;
    public static TextArea list2TextArea = null;
    public static TextArea finalListTextArea = null;

    public static Button settingsButton = null;
    public static Button saveButton = null;
    public static Button acquireButton = null;

    public static TextField acquireTextField = null;
    public static TextField milesTextField = null;
    public static ChoiceBox unitsChoiceBox = null;

    public static ChoiceBox radiusCountryCode = null;
    public static ChoiceBox radiusState = null;
    public static ComboBox radiusCity = null;

    public static Button radiusAcquireButton = null;

    public static TextField countryFilter = null;
    public static TextField stateFilter = null;

    public static Button filteredSetAcquireButton = null;

    public static TextField population = null;

    public static Button combineLists = null;

    public static WebView logWebView = null;

    public static Stage settingsDialog = null;

    public static Button saveSettings = null;

    public static SettingsController settingsController = null;

    public static TextField serial = null;

    public static ChoiceBox showRegionChoiceBox = null;
    public static ChoiceBox showCountryChoiceBox = null;

    public static Button clearList2 = null;

    public static Label list2Label = null;

    public static Button countriesByName = null;
    public static Button countriesByCode = null;
    public static Button regionsByCountry = null;

    public static ChoiceBox regionsByCountryChoiceBox = null;

    public static Button list1ClearButton = null;
    public static Button finalListClearButton = null;

    public static ChoiceBox combinationChoiceBox = null;

    public static TextField filterWords = null;

    public static Label list1Label = null;
    public static Label finalListLabel = null;

    /**
     * A plain static flag with no synchronization. It starts false and is not reset anywhere in
     * this class.
     */
    public static boolean aborted = false;

    public static CheckBox urlForm = null;
    public static CheckBox headingForm = null;
    public static CheckBox keywordForm = null;

    public static ChoiceBox delimiterChoiceBox = null;

    public static TextArea proxies = null;

    public static CheckBox suggestionsCheckBox = null;
    public static CheckBox matchWordsCheckBox = null;
    public static CheckBox relatedCheckBox = null;
    public static CheckBox questionsCheckBox = null;

    public static ChoiceBox questionLevel = null;

    public static AnchorPane chromeAnchorPane = null;

    /**
     * Created in Main.start on a context whose data lives in a directory under the user's home,
     * and disposed in Main.stop just before the process exits.
     */
    public static Browser searchBrowser = null;

    public static String html = null;

    public static SearchBrowserLoadListener searchBrowserLoadListener = null;

    public static ChoiceBox caseChoiceBox = null;

    /**
     * Wraps searchBrowser as a JavaFX node. Main builds it before loading the FXML, so it already
     * exists while the main window is being constructed.
     */
    public static BrowserView searchBrowserView = null;
}
