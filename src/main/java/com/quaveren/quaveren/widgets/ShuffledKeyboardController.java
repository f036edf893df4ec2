package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.lib.server.http.AppLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * This class controls a QWERTY keypad whose keys can be shuffled
 * 键盘控制器
 */
public class ShuffledKeyboardController {
	
	// If the keyboard should be drawn shifted
	public boolean shifted = false;
	// If punctuation mode is on
	public boolean punctuationMode = false;
	// If caps lock is on
	public boolean capsLock = false;
	// If the keyboard is randomized
	public boolean randomized = false;
	// KeyboardView object
	KeyboardView keyboardView;
	// Keyboard objects
	Keyboard qwertyKeyboard;
	private Keyboard symbolsKeyboard;
	private Keyboard punctuationKeyboard;
	/**
	 * Field initialisers run before the constructor body, so the handler gets this controller
	 * before editText and keyboardView are set; it reads them only when a key event arrives.
	 */
	private OnKeyboardActionListener keyListener = new KeyboardActionHandler(this);
	// EditText to be populated by the keyboard
	EditText editText;

	private Context context;

	 /**
	 * Class constructor
	 * 
	 * @param context
	 * @param kv
	 * @param editText
	 */
	 public ShuffledKeyboardController(Context context, KeyboardView kv, EditText editText)
	 {
	 		// reset customised shuffle keyboard
			this.randomized = false;
			// reference to context
			this.context = context;
		 	// reference to edittext
		 	this.editText = editText;
		 	// initialise keyboard
			this.keyboardView = kv;
			// init() uses context and keyboardView, so it must run after both are assigned.
			// randomized is false at this point, so the first layout shown is the unshuffled
			// qwerty one.
			this.init();
	 }

	/**
	 * Initializes the keyboard
	 */
	private void init()
	{
		// instantiate keyboard objecs
		this.qwertyKeyboard = new Keyboard(this.context, R.xml.qwerty);
		// Each layout is built once. The shuffle methods rewrite these Key objects in place, so a
		// shuffled layout stays that way until it is shuffled again.
		this.symbolsKeyboard = new Keyboard(this.context, R.xml.symbols);
		this.punctuationKeyboard = new Keyboard(this.context, R.xml.interpunction);
		
		// Show alphabetical keyboard
		showQwertyKeyboard();
		// initialise and show keyboard
		this.keyboardView.setEnabled(true);
		this.keyboardView.setPreviewEnabled(true);
		this.keyboardView.setOnKeyboardActionListener(this.keyListener);
		
		// Set the text colour of the key preview
		try
		{
		    // getDeclaredField looks only at the runtime class itself. If kv is a subclass of
		    // KeyboardView, the field is not found, the catch runs, and the preview keeps its
		    // default colour.
		    Class cl = this.keyboardView.getClass();
		    // Get the declared Field
		    Field field = cl.getDeclaredField("mPreviewText");
		    // The field is private so we must set 'accessible'
		    field.setAccessible(true);
		    ((TextView)field.get(this.keyboardView)).setTextColor(context.getResources().getColor(R.color.black));
		}
		catch(Exception e)
		{
		    // Any failure here is only logged; the keyboard works without the custom preview
		    // colour.
		    AppLogger.debugThrowable(e.getCause());
		}
		
	}

	/**
	 * Turns caps lock on or off
	 */
	final void toggleCapsLock()
	{
		// retrieve keys
		List<Key> keys = this.qwertyKeyboard.getKeys();
		
		// Check if capslock was active
		if(this.capsLock)
		{
			// toggle caps lock
			this.capsLock = false;
			
			// Change keyboard keys into lowercase
			for(Key key: keys)
			{
				// Letter codes are ASCII, where lower case equals upper case plus 32, e.g. 'A' 65
				// becomes 'a' 97. Label and codes[0] are changed together so the inserted
				// character matches the label shown.
				if(key.label != null && isLetterChar(key.label.toString()) && Character.isLetter(key.codes[0]))
				{
					// label
					key.label = key.label.toString().toLowerCase(Locale.getDefault());
					// code
					key.codes[0] = key.codes[0] + 32; // magic number 32
				}
			}			
		}
		else 
		{
			// toggle caps lock
			this.capsLock = true;
			
			// Change keyboard keys into uppercase
			for(Key key: keys)
			{
				// Subtracting 32 gives the upper-case code, e.g. 'a' 97 becomes 'A' 65. Only
				// qwertyKeyboard keys are touched.
				if(key.label != null  && isLetterChar(key.label.toString()) && Character.isLetter(key.codes[0]))
				{
					// label
					key.label = key.label.toString().toUpperCase(Locale.getDefault());
					// code
					key.codes[0] = key.codes[0] - 32; // magic number 32
				}
			}
		}
	}
	
	/**
	 * Shows the {@link KeyboardView}
	 */
	public void showKeyboard()
	{
		int visibility = this.keyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE)
			this.keyboardView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the {@link KeyboardView}
	 */
	public void hideKeyboard()
	{
		// INVISIBLE, unlike GONE, keeps the view's space in the layout.
		if (this.keyboardView.getVisibility() == View.VISIBLE)
			this.keyboardView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns whether the CustomKeyboard is visible
	 */
	public boolean isShowing()
	{
		return this.keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Checks whether given character is numeric
	 * 
	 * @param s
	 */
	private boolean isNumericChar(String s)
	{
		// indexOf tests s as a substring, so a label counts if it appears contiguously in this
		// string. '.' and ',' are included so they are shuffled together with the digits.
		return "0123456789.,".indexOf(s) > -1;
	}

	/**
	 * Checks whether given character is a symbol
	 * 
	 * @param s
	 */
	private boolean isSymbolChar(String s)
	{
		// The space character is in this set, so a key labelled with a single space also counts as
		// a symbol.
		return "!\"#$%&()*+-\\/:;<=>?`'^_[]{|}~ ".indexOf(s) > -1;
	}

	 /**
	 * Checks whether given character is a letter
	 * 
	 * @param s
	 */
	private boolean isLetterChar(String s)
	{
		// s is lower-cased first, so both cases match. "@" and space also count as letters here,
		// which is how the "@" key joins the letter shuffle.
		return "abcdefghijklmnopqrstuvwxyz @".indexOf(s.toLowerCase(Locale.getDefault())) > -1;
	}


	/**
	 * Shows numbers and symbols on this keyboard
	 */
	final void showSymbolsKeyboard()
	{
		// When randomized, every switch to this layout reshuffles it, and the shuffle method sets
		// the keyboard itself.
		if(this.randomized)
			this.shuffleNumberKeys();
		else
			this.keyboardView.setKeyboard(this.symbolsKeyboard);
	}

	/**
	 * Shows alphanumeric characters on this keyboard
	 */
	final void showQwertyKeyboard()
	{
		if(this.randomized)
			this.shuffleLetterKeys();
		else 
			this.keyboardView.setKeyboard(this.qwertyKeyboard);
	}
	
	/**
	 * Shows punctuation and symbols on this keyboard
	 */
	final void showPunctuationKeyboard()
	{
		if(this.randomized)
			this.shufflePunctuationKeys();
		else
			this.keyboardView.setKeyboard(this.punctuationKeyboard);
	}

	/**
	 * Shuffles the keys of symbolsKeyboard
	 */
	private void shuffleNumberKeys()
	{
		// Retrieve all keys
		List<Key> allKeys = this.symbolsKeyboard.getKeys();

		// Retrieve only numeric keys
		List<Key> numericKeys = new ArrayList<Key>();
		// Keys are collected in layout order; the shuffled values are written back in that same
		// order.
		for(int i=0; i<allKeys.size(); i++)
		{
			if(allKeys.get(i).label != null && isNumericChar(allKeys.get(i).label.toString()))
			{
				numericKeys.add(allKeys.get(i));
			}
		} 

		// Count how many numeric keys there are
		int keyCount = numericKeys.size();

		// Shuffled keys into array
		List<ShuffleKey> shuffledKeys = new ArrayList<ShuffleKey>();

		// Unshuffled keys into linked list
		LinkedList<ShuffleKey> unshuffledKeys = new LinkedList<ShuffleKey>();
		// Add numeric characters
		for(int i=0; i<keyCount-2; i++)
		{
			// The pool always holds exactly keyCount entries: keyCount-2 digits from '0' plus ','
			// and '.'. For example, 12 numeric keys give 0-9, ',' and '.'.
			unshuffledKeys.add(new ShuffleKey((int)'0' + i, "" + i));
		}
		// Add punctuation characters
		unshuffledKeys.add(new ShuffleKey((int)',', ","));
		unshuffledKeys.add(new ShuffleKey((int)'.', "."));

		// Shuffled Random instance
		Random random = new Random();

		// Choose random keys for empty positions in array using unshuffled list
		for(int i=0; i<keyCount; i++)
		{
			// The bound keyCount-i always equals the remaining pool size, so each entry is drawn
			// exactly once. With 12 keys the first draw picks from 12 and the last from 1, giving
			// a random permutation.
			int randomIndex = random.nextInt(keyCount-i);
			shuffledKeys.add(new ShuffleKey(unshuffledKeys.get(randomIndex).getCode(), unshuffledKeys.get(randomIndex).getLabel()));
			// remove(int) removes by index, so the drawn entry cannot be drawn again.
			unshuffledKeys.remove(randomIndex);
		}

		// Assign shuffled keys to Keyboard
		for (int i = 0; i < numericKeys.size(); i++)
		{
			// Only the label and codes[0] change; any further entries in codes are left as they
			// were.
			numericKeys.get(i).label = shuffledKeys.get(i).getLabel();
			numericKeys.get(i).codes[0] = shuffledKeys.get(i).getCode();
		}

		// Display the symbols keyboard
		this.keyboardView.setKeyboard(this.symbolsKeyboard);
	}

	/**
	 * Shuffles the keys of qwertyKeyboard
	 */
	private void shuffleLetterKeys()
	{
		// Retrieve all keys
		List<Key> allKeys = this.qwertyKeyboard.getKeys(); 

		// Retrieve only letter keys
		List<Key> alphaKeys = new ArrayList<Key>();
		for(int i=0; i<allKeys.size(); i++)
		{
			if(allKeys.get(i).label != null && isLetterChar(allKeys.get(i).label.toString()))
			{
				alphaKeys.add(allKeys.get(i));
			}
		} 

		// Count how many letter keys there are
		int keyCount = alphaKeys.size();

		// Shuffled keys into array
		List<ShuffleKey> shuffledKeys = new ArrayList<ShuffleKey>();

		// Unshuffled keys into linked list
		LinkedList<ShuffleKey> unshuffledKeys = new LinkedList<ShuffleKey>();
		// Add alpha characters
		for(int i=0; i<keyCount-1; i++)
		{
			// The pool is keyCount-1 letters from 'a' ('A' when caps lock is on) plus '@'. For
			// example, 27 letter keys give 'a' to 'z' and '@'.
			unshuffledKeys.add(new ShuffleKey((this.capsLock ? (int)'A' : (int)'a') + i, ((char)((this.capsLock ? 'A' : 'a') + i)) + ""));
		}
		// Add symbol characters
		unshuffledKeys.add(new ShuffleKey((int)'@', "@"));

		// Shuffled Random instance
		Random random = new Random();

		// Choose random keys for empty positions in array using unshuffled list
		for(int i=0; i<keyCount; i++)
		{
			int randomIndex = random.nextInt(keyCount-i);
			shuffledKeys.add(new ShuffleKey(unshuffledKeys.get(randomIndex).getCode(), unshuffledKeys.get(randomIndex).getLabel()));
			unshuffledKeys.remove(randomIndex);
		}

		// Assign shuffled keys to Keyboard
		for (int i = 0; i < alphaKeys.size(); i++)
		{
			alphaKeys.get(i).label = shuffledKeys.get(i).getLabel();
			alphaKeys.get(i).codes[0] = shuffledKeys.get(i).getCode();
		}

		// Display the qwerty keyboard
		this.keyboardView.setKeyboard(this.qwertyKeyboard);
	}
	
	 /**
		 * Shuffles the keys of punctuationKeyboard
		 */
		private void shufflePunctuationKeys()
		{
			// Retrieve all keys
			List<Key> allKeys = this.punctuationKeyboard.getKeys();

			// Retrieve only symbol keys
			List<Key> punctuationKeys = new ArrayList<Key>();
			for(int i=0; i<allKeys.size(); i++)
			{
				if(allKeys.get(i).label != null && isSymbolChar(allKeys.get(i).label.toString()))
				{
					punctuationKeys.add(allKeys.get(i));
				}
			} 

			// Count how many symbol keys there are
			int keyCount = punctuationKeys.size();

			// Shuffled keys into array
			List<ShuffleKey> shuffledKeys = new ArrayList<ShuffleKey>();

			// Unshuffled keys into linked list
			LinkedList<ShuffleKey> unshuffledKeys = new LinkedList<ShuffleKey>();
			// Add punctuation characters
			unshuffledKeys.add(new ShuffleKey((int)'!', "!"));
			// The draw below takes keyCount entries from these 29, so the layout must have no more
			// than 29 matching keys. With fewer keys, the leftover characters are not used.
			unshuffledKeys.add(new ShuffleKey((int)'"', "\""));
			unshuffledKeys.add(new ShuffleKey((int)'#', "#"));
			unshuffledKeys.add(new ShuffleKey((int)'$', "$"));
			unshuffledKeys.add(new ShuffleKey((int)'%', "%"));
			unshuffledKeys.add(new ShuffleKey((int)'&', "&"));
			unshuffledKeys.add(new ShuffleKey((int)'\'', "'"));
			unshuffledKeys.add(new ShuffleKey((int)'(', "("));
			unshuffledKeys.add(new ShuffleKey((int)')', ")"));
			unshuffledKeys.add(new ShuffleKey((int)'*', "*"));
			unshuffledKeys.add(new ShuffleKey((int)'+', "+"));
			unshuffledKeys.add(new ShuffleKey((int)'-', "-"));
			unshuffledKeys.add(new ShuffleKey((int)'/', "/"));
			unshuffledKeys.add(new ShuffleKey((int)':', ":"));
			unshuffledKeys.add(new ShuffleKey((int)';', ";"));
			unshuffledKeys.add(new ShuffleKey((int)'<', "<"));
			unshuffledKeys.add(new ShuffleKey((int)'=', "="));
			unshuffledKeys.add(new ShuffleKey((int)'>', ">"));
			unshuffledKeys.add(new ShuffleKey((int)'?', "?"));
			unshuffledKeys.add(new ShuffleKey((int)'[', "["));
			unshuffledKeys.add(new ShuffleKey((int)'\\', "\\"));
			unshuffledKeys.add(new ShuffleKey((int)']', "]"));
			unshuffledKeys.add(new ShuffleKey((int)'^', "^"));
			unshuffledKeys.add(new ShuffleKey((int)'_', "_"));
			unshuffledKeys.add(new ShuffleKey((int)'`', "`"));
			unshuffledKeys.add(new ShuffleKey((int)'{', "{"));
			unshuffledKeys.add(new ShuffleKey((int)'|', "|"));
			unshuffledKeys.add(new ShuffleKey((int)'}', "}"));
			unshuffledKeys.add(new ShuffleKey((int)'~', "~"));

			// Shuffled Random instance
			Random random = new Random();

			// Choose random keys for empty positions in array using unshuffled list
			for(int i=0; i<keyCount; i++)
			{
				// Same draw without replacement as in shuffleNumberKeys.
				int randomIndex = random.nextInt(keyCount-i);
				shuffledKeys.add(new ShuffleKey(unshuffledKeys.get(randomIndex).getCode(), unshuffledKeys.get(randomIndex).getLabel()));
				unshuffledKeys.remove(randomIndex);
			}

			// Assign shuffled keys to Keyboard
			for (int i = 0; i < punctuationKeys.size(); i++)
			{
				punctuationKeys.get(i).label = shuffledKeys.get(i).getLabel();
				punctuationKeys.get(i).codes[0] = shuffledKeys.get(i).getCode();
			}

			// Display the punctuation keyboard
			this.keyboardView.setKeyboard(this.punctuationKeyboard);
		}

	/**
	 * Helper class for shuffling the keys
	 */
	public class ShuffleKey
	{
		/**
		 * Character code
		 */
		private Integer code;
 	
		/**
		 * Character label
		 */
		private String label;
 
		/**
		 * Class constructor
		 */
		public ShuffleKey(Integer code, String label)
		{
			// Code and label travel together so a drawn entry writes matching values onto a key.
			this.code = code;
			this.label = label;
		}
 
		public Integer getCode()
		{
			return this.code;
		}
		public String getLabel()
		{
			return this.label;
		}
	}	
}
