/*
 * Checks the buttons that fill list 2 from the city data: countries by name or code, regions of
 * one country, cities filtered by country, region and population, and cities within a radius.
 * Before each test, list 2 is cleared and the display choices are set to region Code and country
 * None. The expected lines are lowercased, sorted places from the test data.
 */
package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvoro.handlers.ClearList2ButtonHandler;
import belvoro.handlers.CountriesByCodeButtonHandler;
import belvoro.handlers.CountriesByNameButtonHandler;
import belvoro.handlers.FilteredSetAcquireButtonHandler;
import belvoro.handlers.RadiusAcquireButtonHandler;
import belvoro.handlers.RegionsByCountryButtonHandler;
import belvoro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class List2Test {

    @BeforeAll
    public static void start() throws Exception {
        Window.start();
    }

    @BeforeEach
    public void clear() throws Exception {
        // Clearing here also exercises the clear button, which must empty the label too.
        Window.press(new ClearList2ButtonHandler());
        assertEquals("", GlobalContext.list2TextArea.getText());
        assertEquals("", GlobalContext.list2Label.getText());
        Window.fx(() -> {
            GlobalContext.showRegionChoiceBox.setValue("Code");
            GlobalContext.showCountryChoiceBox.setValue("None");
            return null;
        });
    }

    static void assertList2(String expected) {
        assertEquals(expected, GlobalContext.list2TextArea.getText());
        // The label's count must equal the number of lines in the text.
        assertEquals(expected.split("\n").length + " entries in list.", GlobalContext.list2Label.getText());
    }

    @Test
    public void countriesByNameAndByCode() throws Exception {
        Window.press(new CountriesByNameButtonHandler());
        assertList2("australia\ncanada\ngermany\nunited kingdom\nunited states");
        Window.press(new CountriesByCodeButtonHandler());
        // By Code lists codes and names together, lowercased and sorted, so the two kinds of line
        // interleave.
        assertList2("au\naustralia\nca\ncanada\nde\ngb\ngermany\nunited kingdom\nunited states\nus");
    }

    @Test
    public void regionsOfTheChosenCountry() throws Exception {
        Window.fx(() -> {
            GlobalContext.regionsByCountryChoiceBox.setValue("CA");
            GlobalContext.showRegionChoiceBox.setValue("Name");
            GlobalContext.showCountryChoiceBox.setValue("Code");
            return null;
        });
        Window.press(new RegionsByCountryButtonHandler());
        // The region names are followed by the country code, as the two display choices ask.
        assertList2("alberta ca\nbritish columbia ca\nontario ca\nquebec ca");
    }

    static void filteredSet(String countries, String regions, String population) throws Exception {
        Window.fx(() -> {
            GlobalContext.countryFilter.setText(countries);
            GlobalContext.stateFilter.setText(regions);
            GlobalContext.population.setText(population);
            return null;
        });
        Window.press(new FilteredSetAcquireButtonHandler());
    }

    @Test
    public void filteredSetByCountryRegionAndPopulation() throws Exception {
        // Countries and regions may be separated by a comma or a space, and case doesn't matter;
        // only the cities of WA and BC that meet the population are listed.
        filteredSet("US, CA", "WA BC", "200000");
        assertList2("burnaby bc\nrichmond bc\nseattle wa\nspokane wa\nsurrey bc\ntacoma wa\nvancouver bc");
        Window.press(new ClearList2ButtonHandler());
        // No region filter takes every region of the countries; the threshold is inclusive.
        filteredSet("gb", "", "486100");
        String gb = "birmingham eng\nedinburgh sct\nglasgow sct\nleeds eng\nliverpool eng\nlondon eng\n"
                + "manchester eng\nsheffield eng";
        assertList2(gb);
        // A population that isn't a number leaves list 2 as it was.
        filteredSet("US", "WA", "lots");
        assertList2(gb);
    }

    static void radius(String distance, String units) throws Exception {
        Window.fx(() -> {
            GlobalContext.milesTextField.setText(distance);
            GlobalContext.unitsChoiceBox.setValue(units);
            return null;
        });
        Window.press(new RadiusAcquireButtonHandler());
    }

    @Test
    public void radiusAroundSeattleInMilesAndKilometres() throws Exception {
        // The radius is measured around the currently chosen radius city.
        radius("30", "Miles");
        String miles = GlobalContext.list2TextArea.getText();
        assertEquals("20 entries in list.", GlobalContext.list2Label.getText());
        assertTrue(miles.contains("tacoma wa") && miles.contains("everett wa"));
        // Marysville and Olympia lie beyond 30 miles.
        assertFalse(miles.contains("marysville") || miles.contains("olympia"));
        Window.press(new ClearList2ButtonHandler());
        // 30 km is shorter than 30 miles, so the list shrinks from 20 to 15 entries; Tacoma, about
        // 40 km away, drops out.
        radius("30", "KM");
        String km = GlobalContext.list2TextArea.getText();
        assertEquals("15 entries in list.", GlobalContext.list2Label.getText());
        assertTrue(km.contains("kent wa") && km.contains("seattle wa"));
        assertFalse(km.contains("tacoma") || km.contains("federal way"));
        // A distance that isn't a number leaves the list as it was.
        radius("far", "KM");
        assertEquals(km, GlobalContext.list2TextArea.getText());
    }

    @Test
    public void anotherCountryClearsTheStateAndATypedCityIsSaved() throws Exception {
        // Exceptions thrown inside FX listeners reach the thread's uncaught handler and not the
        // caller, so they are collected there and the old handler is put back afterwards.
        List<Throwable> thrown = new ArrayList<>();
        String city = Window.fx(() -> {
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            GlobalContext.radiusCountryCode.setValue("CA");
            GlobalContext.radiusCity.setValue("Toronto");
            String saved = PrefsUtil.getRadiusCity();
            // Switching to US while a Canadian state may be set must not make any listener throw.
            GlobalContext.radiusCountryCode.setValue("US");
            GlobalContext.radiusState.setValue("WA");
            GlobalContext.radiusCity.setValue("Seattle");
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            return saved;
        });
        assertEquals(List.of(), thrown);
        // The city typed under CA was saved at once, before the country changed.
        assertEquals("Toronto", city);
    }
}
