/*
 * Publishes every FXML-injected control of the main window into static fields on GlobalContext so
 * that handlers and utilities can reach them. It then fills the choice boxes, restores saved
 * preferences and attaches listeners. Preference-backed controls write each change back through
 * PrefsUtil, and the three list areas keep their entry-count labels current. The radius pickers
 * form a chain: choosing a country refills the states, and choosing a state refills the cities.
 * Last, it anchors the shared browser view into its pane, loads the search page with a load
 * listener and runs the two CheckinUtil calls in order.
 */
package belvoro;

import belvoro.handlers.AcquireButtonHandler;
import belvoro.handlers.ClearList1ButtonHandler;
import belvoro.handlers.ClearList2ButtonHandler;
import belvoro.handlers.CombineListsButtonHandler;
import belvoro.handlers.CountriesByCodeButtonHandler;
import belvoro.handlers.CountriesByNameButtonHandler;
import belvoro.handlers.FilteredSetAcquireButtonHandler;
import belvoro.handlers.FinalListClearButtonHandler;
import belvoro.handlers.RadiusAcquireButtonHandler;
import belvoro.handlers.RegionsByCountryButtonHandler;
import belvoro.handlers.SaveButtonHandler;
import belvoro.handlers.SettingsButtonHandler;
import belvoro.listener.AutoCompleteComboBoxListener;
import belvoro.listener.SearchBrowserLoadListener;
import belvoro.util.CheckinUtil;
import belvoro.util.DupeUtil;
import belvoro.util.GeoUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebView;

/**
 * Controller class for the MainWindow layout.
 */
public class MainWindowController {

    /**
     * Holds one entry per line. Its text listener recounts lines into list1Label, and pressing
     * Enter in the filter-words field replaces its whole text.
     */
    @FXML
    private TextArea list1TextArea;

    @FXML
    private TextArea list2TextArea;

    @FXML
    private TextArea finalListTextArea;

    @FXML
    private Button settingsButton;

    @FXML
    private Button saveButton;

    @FXML
    private Button acquireButton;

    @FXML
    private TextField acquireTextField;

    @FXML
    private TextField milesTextField;

    /**
     * This and the other ChoiceBox fields are raw types, so their items are untyped and listeners
     * either call toString() or cast what they read.
     */
    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox unitsChoiceBox;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox radiusCountryCode;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox radiusState;

    /**
     * Becomes editable in initialize and gets an autocomplete listener. Its items are rebuilt
     * every time a state is chosen.
     */
    @SuppressWarnings("rawtypes")
	@FXML
    private ComboBox radiusCity;

    @FXML
    private Button radiusAcquireButton;

    @FXML
    private TextField countryFilter;

    @FXML
    private TextField stateFilter;

    @FXML
    private Button filteredSetAcquireButton;

    @FXML
    private TextField population;

    @FXML
    private Button combineLists;

    @FXML
    private WebView logWebView;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox showRegionChoiceBox;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox showCountryChoiceBox;

    @FXML
    private Button clearList2;

    @FXML
    private Label list2Label;

    @FXML
    private Button countriesByName;

    @FXML
    private Button countriesByCode;

    @FXML
    private Button regionsByCountry;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox regionsByCountryChoiceBox;

    @FXML
    private Button list1ClearButton;

    @FXML
    private Button finalListClearButton;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox combinationChoiceBox;

    @FXML
    private Label list1Label;

    @FXML
    private Label finalListLabel;

    @FXML
    private TextField filterWords;

    @FXML
    private CheckBox urlForm;

    @FXML
    private CheckBox keywordForm;

    @FXML
    private CheckBox headingForm;

    @SuppressWarnings("rawtypes")
	@FXML
    private ChoiceBox delimiterChoiceBox;

    /**
     * Its trimmed text is stored through PrefsUtil on every edit.
     */
    @FXML
    private TextArea proxies;
    
    @FXML
    private CheckBox suggestionsCheckBox;
    
    @FXML
    private CheckBox matchWordsCheckBox;
    
    @FXML
    private CheckBox relatedCheckBox;
    
    @FXML
    private CheckBox questionsCheckBox;
    
    /**
     * Holds the Integers 1 to 8, which is why its listener casts the selected item back to
     * Integer.
     */
    @FXML
    @SuppressWarnings("rawtypes")
    private ChoiceBox questionLevel;
    

    /**
     * Host pane for GlobalContext.searchBrowserView, which fills it because it is anchored at 0 on
     * all four sides.
     */
    @FXML
    private AnchorPane chromeAnchorPane;

    @FXML
    @SuppressWarnings("rawtypes")
    private ChoiceBox caseChoiceBox;
    
    /**
     * FXMLLoader calls this once, after the fields above are injected. Everything below reads
     * controls back through GlobalContext, so each control must be published before the step that
     * uses it.
     */
    public void initialize() {
    	LogUtil.debug("MainController Initialized.");
    	
    // one-time setup of the search option checkboxes
    	GlobalContext.caseChoiceBox = caseChoiceBox;
    	GlobalContext.chromeAnchorPane = chromeAnchorPane;
    	GlobalContext.suggestionsCheckBox = suggestionsCheckBox;
    	GlobalContext.relatedCheckBox = relatedCheckBox;
    	GlobalContext.matchWordsCheckBox = matchWordsCheckBox;
    	GlobalContext.questionsCheckBox = questionsCheckBox;
    	GlobalContext.questionLevel = questionLevel;
    	
    	// Saved states are applied before the listeners are attached, so restoring them does not
    	// trigger a write back to preferences.
    	GlobalContext.suggestionsCheckBox.setSelected(PrefsUtil.getSuggestions());
    	GlobalContext.relatedCheckBox.setSelected(PrefsUtil.getRelated());
    	GlobalContext.matchWordsCheckBox.setSelected(PrefsUtil.getMatchWords());
    	GlobalContext.questionsCheckBox.setSelected(PrefsUtil.getQuestions());
    	
    	GlobalContext.questionLevel.setItems(FXCollections.observableArrayList(1,2,3,4,5,6,7,8));
    	// The saved level is set before its listener exists, so the restore is not written back.
    	GlobalContext.questionLevel.setValue(PrefsUtil.getQuestionLevel());
    	// Reads the value through the selection model's index instead of the listener arguments,
    	// then stores the Integer found at that position.
    	GlobalContext.questionLevel.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number number, Number number2) {
	            Integer index = GlobalContext.questionLevel.getSelectionModel().getSelectedIndex();
	            Integer value = (Integer)GlobalContext.questionLevel.getItems().get(index);
	            PrefsUtil.setQuestionLevel(value);
	        }
	    });
    	
    	// Each of these four checkboxes saves its new state as soon as it is toggled.
    	GlobalContext.suggestionsCheckBox.selectedProperty().addListener( new ChangeListener<Boolean> () {
    	      @Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    		  PrefsUtil.setSuggestions(newValue);
    	      }    	      
    	});
    	GlobalContext.relatedCheckBox.selectedProperty().addListener( new ChangeListener<Boolean> () {
  	      @Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
  		  PrefsUtil.setRelated(newValue);
  	      }    	      
  	});
    	GlobalContext.matchWordsCheckBox.selectedProperty().addListener( new ChangeListener<Boolean> () {
      	      @Override
    			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
      		  PrefsUtil.setMatchWords(newValue);
      	      }    	      
      	});
    	GlobalContext.questionsCheckBox.selectedProperty().addListener( new ChangeListener<Boolean> () {
    	      @Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    		  PrefsUtil.setQuestions(newValue);
    	      }    	      
    	});
    	
    	GlobalContext.proxies = proxies;
    	
    	GlobalContext.urlForm = urlForm;
    	GlobalContext.keywordForm = keywordForm;
    	GlobalContext.headingForm = headingForm;
    	GlobalContext.delimiterChoiceBox = delimiterChoiceBox;
    	GlobalContext.filterWords = filterWords;
    	
    	GlobalContext.list1Label = list1Label;
    	GlobalContext.finalListLabel = finalListLabel;
    	GlobalContext.list1ClearButton = list1ClearButton;
    	GlobalContext.finalListClearButton = finalListClearButton;
    	
    	GlobalContext.combinationChoiceBox = combinationChoiceBox;
    	GlobalContext.countriesByCode = countriesByCode;
    	GlobalContext.countriesByName = countriesByName;
    	GlobalContext.regionsByCountry = regionsByCountry;
    	GlobalContext.regionsByCountryChoiceBox = regionsByCountryChoiceBox;
    	
    	
    
    	GlobalContext.list2Label = list2Label;
    	GlobalContext.clearList2 = clearList2;
    	GlobalContext.showCountryChoiceBox = showCountryChoiceBox;
    	GlobalContext.showRegionChoiceBox = showRegionChoiceBox;
    	
    	
    	
    	
    	
    	// These options are not restored from preferences. Every launch starts on Standard
    	// Combinations.
    	GlobalContext.combinationChoiceBox.setItems(FXCollections.observableArrayList("Standard Combinations","List 1 Only","List 2 Only","List 1 -> List 2","List 2 -> List 1"));
        GlobalContext.combinationChoiceBox.setValue("Standard Combinations");
    	
        GlobalContext.showCountryChoiceBox.setItems(FXCollections.observableArrayList("None","Code","Name"));
    	GlobalContext.showCountryChoiceBox.setValue("None");
    	
    	GlobalContext.showRegionChoiceBox.setItems(FXCollections.observableArrayList("None","Code","Name"));
    	// The region display defaults to Code, while the country display defaults to None.
    	GlobalContext.showRegionChoiceBox.setValue("Code");
    	
    	
        // Neither the delimiter nor the case choice is persisted here, so both reset on every
        // launch.
        GlobalContext.delimiterChoiceBox.setItems(FXCollections.observableArrayList("Tab Delimited","Comma Delimited"));
        GlobalContext.delimiterChoiceBox.setValue("Tab Delimited");
        
        GlobalContext.caseChoiceBox.setItems(FXCollections.observableArrayList("Lowercase All","Maintain Case"));
        GlobalContext.caseChoiceBox.setValue("Lowercase All");
        
    	// The list areas must be published before their count listeners below, because those
    	// listeners read them through GlobalContext.
    	GlobalContext.list1TextArea = list1TextArea;
    	GlobalContext.list2TextArea = list2TextArea;
    	
    	GlobalContext.finalListTextArea = finalListTextArea;
    	GlobalContext.settingsButton = settingsButton;
    	GlobalContext.saveButton = saveButton;
    	GlobalContext.acquireButton = acquireButton;
    	GlobalContext.acquireTextField = acquireTextField;
    	GlobalContext.milesTextField = milesTextField;
    	GlobalContext.unitsChoiceBox = unitsChoiceBox;
    	GlobalContext.radiusCountryCode = radiusCountryCode;
    	GlobalContext.radiusState = radiusState;
    	GlobalContext.radiusCity = radiusCity;
    	GlobalContext.radiusAcquireButton = radiusAcquireButton;
    	GlobalContext.countryFilter = countryFilter;
    	GlobalContext.stateFilter = stateFilter;
    	GlobalContext.filteredSetAcquireButton = filteredSetAcquireButton;
    	GlobalContext.population = population;
    	GlobalContext.combineLists = combineLists;
    	
    	GlobalContext.logWebView = logWebView;
    	
    	// Attached before the saved proxies are loaded, so loading them fires this listener, which
    	// stores the same text trimmed.
    	GlobalContext.proxies.textProperty().addListener(new ChangeListener<String>() {
 	        @Override
 	        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
 	            String temp = GlobalContext.proxies.getText().trim();
 	            PrefsUtil.setProxies(temp);
 	        }
 	    });
    	GlobalContext.proxies.setText(PrefsUtil.getProxies());
    	
    	GlobalContext.finalListTextArea.textProperty().addListener(new ChangeListener<String>() {
	        @Override
	        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
	           // The text is trimmed and then split on newlines. Example: "a\nb\n" trims to "a\nb"
	           // and counts 2. Blank lines in the middle still count, so "a\n\nb" gives 3.
	           int num = GlobalContext.finalListTextArea.getText().trim().split("\n").length;
	           String label = num + " entries in list.";
	           // Splitting an empty string yields one element, so an empty list would read "1
	           // entries". The label is blanked in that case.
	           if(GlobalContext.finalListTextArea.getText().trim().isEmpty()) label = "";
	           GlobalContext.finalListLabel.setText(label);
	        }
	    });
    	
    	GlobalContext.list1TextArea.textProperty().addListener(new ChangeListener<String>() {
	        @Override
	        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
	           int num = GlobalContext.list1TextArea.getText().trim().split("\n").length;
	           String label = num + " entries in list.";
	           if(GlobalContext.list1TextArea.getText().trim().isEmpty()) label = "";
	           GlobalContext.list1Label.setText(label);
	        }
	    });
    	GlobalContext.list2TextArea.textProperty().addListener(new ChangeListener<String>() {
	        @Override
	        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
	           int num = GlobalContext.list2TextArea.getText().trim().split("\n").length;
	           String label = num + " entries in list.";
	           if(GlobalContext.list2TextArea.getText().trim().isEmpty()) label = "";
	           GlobalContext.list2Label.setText(label);
	        }
	    });
    	
    	
    	
    	// Every button gets a fresh handler instance. The handlers presumably work through the
    	// GlobalContext fields published above, so this wiring comes after them.
    	GlobalContext.finalListClearButton.setOnAction(new FinalListClearButtonHandler());
    	GlobalContext.list1ClearButton.setOnAction(new ClearList1ButtonHandler());
    	GlobalContext.clearList2.setOnAction(new ClearList2ButtonHandler());
    	GlobalContext.settingsButton.setOnAction(new SettingsButtonHandler());
    	GlobalContext.saveButton.setOnAction(new SaveButtonHandler());
    	GlobalContext.acquireButton.setOnAction(new AcquireButtonHandler());
    	GlobalContext.radiusAcquireButton.setOnAction(new RadiusAcquireButtonHandler());
    	GlobalContext.filteredSetAcquireButton.setOnAction(new FilteredSetAcquireButtonHandler());
    	GlobalContext.combineLists.setOnAction(new CombineListsButtonHandler());
    	
    	GlobalContext.countriesByName.setOnAction(new CountriesByNameButtonHandler());
    	GlobalContext.countriesByCode.setOnAction(new CountriesByCodeButtonHandler());
    	GlobalContext.regionsByCountry.setOnAction(new RegionsByCountryButtonHandler());
    	
    	GlobalContext.radiusCity.setEditable(true);    	
    
    	
    	// Pressing Enter fires the acquire button, so it runs the same AcquireButtonHandler as a
    	// click.
    	GlobalContext.acquireTextField.setOnKeyPressed(new EventHandler<KeyEvent>() {
           @Override
           public void handle(KeyEvent ke) {
              if (ke.getCode().equals(KeyCode.ENTER)) {
                      acquireButton.fire();
              }
           }
        });
    	
    	GlobalContext.filterWords.setOnKeyPressed(new EventHandler<KeyEvent>() {
           @Override
           public void handle(KeyEvent ke) {
              if (ke.getCode().equals(KeyCode.ENTER)) {
                  String words = filterWords.getText();
                  List<String> filter = new ArrayList<String>();
                  // Splits on commas together with any surrounding whitespace. Example: "foo ,
                  // bar,,baz" gives foo, bar, an empty string and baz, and the empty part is
                  // dropped below. Only the emptiness test trims, so a leading space on the first
                  // word or a trailing space on the last one is kept.
                  String[] parts = words.split("\\s*,\\s*");
                  for (String p : parts) {
                	  if (!p.trim().isEmpty()) {
                		  filter.add(p);
                	  }
                  }
                  // Builds the new List 1 text from its current contents and the filter words.
                  final String text = DupeUtil.dedupeAndSort(GlobalContext.list1TextArea.getText(), filter);
                  // Counts lines the same way as the list listeners, so the label matches what
                  // they would compute.
                  final int num = text.trim().split("\n").length;
                  
                  // Applies the result through runLater, so the write happens after the current
                  // key event finishes.
                  Platform.runLater(new Runnable() {
      				@Override
      				public void run() {
      					// Calling setText also fires the list1 text listener, which sets the same
      					// label again.
      					GlobalContext.list1TextArea.setText(text);
      					GlobalContext.list1Label.setText(text.trim().isEmpty() ? "" : num + " entries in list.");

      					// Clears the filter field so that the next Enter starts from an empty
      					// filter.
      					GlobalContext.filterWords.setText("");
      				}
      			});
                  
                  
              }
           }
        });
        
    	// Attaches autocomplete to the city box. Another one is attached each time a state is
    	// chosen and the city items are replaced.
    	new AutoCompleteComboBoxListener<String>(GlobalContext.radiusCity);
    	
    
    	
    	
    	// Initialize Units Choice Box with change listener, get the current choice from Prefs
		GlobalContext.unitsChoiceBox.setItems(FXCollections.observableArrayList("Miles","KM"));
	 	// Restores the saved unit before the listener is attached. After that, each change stores
	 	// the chosen text, Miles or KM.
	 	GlobalContext.unitsChoiceBox.setValue(PrefsUtil.getRadiusUnits());
	 	GlobalContext.unitsChoiceBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number number, Number number2) {
	            Integer index = GlobalContext.unitsChoiceBox.getSelectionModel().getSelectedIndex();
	            String value = GlobalContext.unitsChoiceBox.getItems().get(index).toString();
	            PrefsUtil.setRadiusUnits(value);
	        }
	    });
	 	
	 	// now initialize country code choice box and listener for state selection box
	 	
	 	GeoUtil.setCountryCodes();
	 	// A new country is saved, and the state list is replaced with the states GeoUtil finds for
	 	// it. Replacing the items clears the state selection, which the state listener also
	 	// receives.
	 	GlobalContext.radiusCountryCode.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number number, Number number2) {
	            Integer index = GlobalContext.radiusCountryCode.getSelectionModel().getSelectedIndex();
	            String value = GlobalContext.radiusCountryCode.getItems().get(index).toString();
	            PrefsUtil.setRadiusCountry(value);
	            
	            GlobalContext.radiusState.setItems(FXCollections.observableArrayList(GeoUtil.scanForStates(value)));
	        }
	    });
	 	// Cities are looked up by the pair of country and state, so the current country is read
	 	// here as well as the state.
	 	GlobalContext.radiusState.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number number, Number number2) {
	        	Integer cindex = GlobalContext.radiusCountryCode.getSelectionModel().getSelectedIndex();
	            String cvalue = GlobalContext.radiusCountryCode.getItems().get(cindex).toString();
	        	
	        	Integer index = GlobalContext.radiusState.getSelectionModel().getSelectedIndex();
	            // A new country's state list leaves no state selected, and there is nothing to save.
	            if (index < 0) return;
	            String value = GlobalContext.radiusState.getItems().get(index).toString();
	            PrefsUtil.setRadiusState(value);
	               
	            
	            // Replaces the city items with the cached lookup for the country and state pair,
	            // then attaches a new autocomplete listener to the updated box.
	            GlobalContext.radiusCity.setItems(FXCollections.observableArrayList(GeoUtil.scanForCitiesCached(cvalue, value)));
	                    
	    		new AutoCompleteComboBoxListener<String>(GlobalContext.radiusCity);
	            
	        }
	    });
	 	
	 	// Only the city value is saved.
	 	GlobalContext.radiusCity.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number number, Number number2) {
	        	// The value can be null after the city items are replaced. Because the box is
	        	// editable, a non-null value may also be text the user typed.
	        	if (GlobalContext.radiusCity.getValue() != null) {
	        		String value = GlobalContext.radiusCity.getValue().toString();
	            
	        		PrefsUtil.setRadiusCity(value);
	        	}
	            
	        }
	    });
	 	
    	
	 	// The null case is only logged, and the steps below still run.
	 	if (GlobalContext.searchBrowserView == null) 
	 		LogUtil.highlight("-------------> NULL SEARCH BROWSER VIEW");
	 	GlobalContext.chromeAnchorPane.getChildren().addAll(GlobalContext.searchBrowserView);
	 	// Anchoring all four sides at 0 makes the browser view fill the pane and resize with it.
	 	AnchorPane.setBottomAnchor(GlobalContext.searchBrowserView, 0.0);
	 	AnchorPane.setRightAnchor(GlobalContext.searchBrowserView, 0.0);
	 	AnchorPane.setTopAnchor(GlobalContext.searchBrowserView, 0.0);
	 	AnchorPane.setLeftAnchor(GlobalContext.searchBrowserView, 0.0);
	 	
		// load the search page and attach the load listener
		GlobalContext.searchBrowser.loadURL("https://www.google.com/");
		
		// The listener is kept in GlobalContext so that other code can reach the same instance
		// that is registered on the browser.
		SearchBrowserLoadListener searchBrowserLoadListener = new SearchBrowserLoadListener();
		GlobalContext.searchBrowserLoadListener = searchBrowserLoadListener;
		GlobalContext.searchBrowser.addLoadListener(searchBrowserLoadListener);
		
		
		
		
		
	    LogUtil.info("finished.");
	    // The check-in runs only after the whole window is set up, and enforceCheckinResponse is
	    // called after doCheckin.
	    CheckinUtil.doCheckin();
	    
	    CheckinUtil.enforceCheckinResponse();
    	
    	
    	
    }

   
    
}
