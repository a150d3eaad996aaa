/*
 * Unit checks of the rules underneath the UI: line dedupe and filtering, geo lookups and distance,
 * the combine handler's slug and capitalize, and proxy-line parsing. The UI is started first
 * because these utilities read GlobalContext and the preferences.
 */
package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvoro.handlers.CombineListsButtonHandler;
import belvoro.model.ProxyRecord;
import belvoro.util.DupeUtil;
import belvoro.util.GeoUtil;
import belvoro.util.PrefsUtil;
import belvoro.util.ProxyUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RulesTest {

    @BeforeAll
    public static void start() throws Exception {
        Window.start();
    }

    @Test
    public void dedupeAndSortTrimsDropsBlanksAndFilters() {
        assertEquals("", DupeUtil.dedupeAndSort(""));
        // Spaces, blank lines and tab-only lines go, the repeated "b" and "c" lines merge, and the
        // rest sort.
        assertEquals("a b\nb\nc", DupeUtil.dedupeAndSort("  c\n\nb \na b\n\t\nb\nc"));
        // The filter is case-sensitive and matches inside a line.
        assertEquals("Red shoes\nsocks", DupeUtil.dedupeAndSort("red shoes\nRed shoes\nsocks\nblue", List.of("red", "lu")));
    }

    @Test
    public void geoLookupsAndDistance() {
        // The same Seattle-to-Tacoma pair is measured in both units.
        assertEquals(25.0, GeoUtil.distance(47.6062, -122.3321, 47.2529, -122.4443, "Miles"), 0.1);
        assertEquals(40.2, GeoUtil.distance(47.6062, -122.3321, 47.2529, -122.4443, "KM"), 0.1);
        assertEquals(List.of("AB", "BC", "ON", "QC"), GeoUtil.scanForStates("CA"));
        assertEquals(List.of("Augsburg", "Munich", "Nuremberg"), GeoUtil.scanForCitiesCached("DE", "BY"));
        assertEquals("49.2827,-123.1207", GeoUtil.scanForLatLongCached("CA", "BC", "Vancouver"));
        // The same city name is told apart by country and region, and OR has no Vancouver.
        assertEquals("45.6387,-122.6615", GeoUtil.scanForLatLongCached("US", "WA", "Vancouver"));
        assertNull(GeoUtil.scanForLatLongCached("US", "OR", "Vancouver"));
        // Only the given country's rows count, however near the others are.
        List<String> canada = GeoUtil.scanForRecordsCached("CA", 150.0, "Miles", 47.6062, -122.3321);
        // Six BC cities lie within 150 miles of Seattle.
        assertEquals(6, canada.size());
        assertTrue(canada.stream().allMatch(r -> r.startsWith("CA,Canada,BC,")));
    }

    @Test
    public void slugAndCapitalize() {
        // Each run of characters other than letters, digits and underscore becomes one hyphen,
        // case is kept, and a trailing run still yields a hyphen.
        assertEquals("red-shoes-", CombineListsButtonHandler.slug("red shoes!"));
        assertEquals("Red-Shoes_2-go", CombineListsButtonHandler.slug("Red  Shoes_2 & go"));
        // capitalize trims, lowercases and then uppercases the first letter of each word, single
        // letters included, and null gives the empty text.
        assertEquals("New York a Z", CombineListsButtonHandler.capitalize(" NEW york a Z "));
        assertEquals("", CombineListsButtonHandler.capitalize(null));
    }

    /**
     * Stores the line as the proxies preference; with a single line, the random pick is that line.
     */
    static ProxyRecord proxy(String line) {
        PrefsUtil.setProxies(line);
        return ProxyUtil.getRandomProxy();
    }

    @Test
    public void proxyLinesAreParsed() {
        // The form is host:port:login:password, and the trailing "\r" is stripped from the
        // password.
        ProxyRecord authenticated = proxy("10.0.0.1:8080:user:secret\r");
        assertEquals("10.0.0.1 8080 user secret", authenticated.getHost() + " " + authenticated.getPort() + " "
                + authenticated.getLogin() + " " + authenticated.getPassword());
        // A space also separates host and port, and with no login the login stays null.
        ProxyRecord open = proxy("proxy.example 3128");
        assertEquals("proxy.example 3128 null", open.getHost() + " " + open.getPort() + " " + open.getLogin());
        // Three parts fit neither form and give a record with a null host, and so does an empty
        // preference.
        assertNull(proxy("proxy.example:3128:user").getHost());
        assertNull(proxy("").getHost());
        // The proxies are reset so that later tests run without one.
        PrefsUtil.setProxies("");
    }
}
