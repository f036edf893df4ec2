package com.quaveren.quaveren.widgets;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.text.TextUtils;

/**
 * Routes KeyboardView key events into the controller's EditText. Codes -2 and -4 match
 * Keyboard.KEYCODE_MODE_CHANGE and KEYCODE_DONE; here they toggle the symbols and punctuation
 * layouts. Any code not handled as a special key is inserted as a single char.
 */
class KeyboardActionHandler implements OnKeyboardActionListener
{
	final ShuffledKeyboardController keyboardController;

	KeyboardActionHandler(ShuffledKeyboardController controller)
	{
		this.keyboardController = controller;
	}

	/**
	 * Multi-character key text is ignored; only onKey edits the text.
	 */
	@Override
	public void onText(CharSequence text)
	{
		
	}

		    /**
		     * Key handler for the keyboard.
		     * <p>This handler makes it possible to handle key events, such as hiding the keyboard or deleting characters.</p>
		     * @param primaryCode primary code of the key
		     */
		    @Override
		    public void onKey(int primaryCode, int[] keyCodes)
		    {
		        Editable editable = this.keyboardController.editText.getText();
		        // Text is inserted at the selection start, and delete removes the character just
		        // before it.
		        int start = this.keyboardController.editText.getSelectionStart();
		
		        // Check if the hide keyboard key was pressed
		        if(primaryCode == Keyboard.KEYCODE_CANCEL) 
		        {
		            this.keyboardController.hideKeyboard();
		        }
		        
		        // Check if the delete key was pressed
		        else if(primaryCode == Keyboard.KEYCODE_DELETE) 
		        {
		            // At position 0 there is nothing before the cursor. For example, start 3
		            // deletes the character at index 2.
		            if( !TextUtils.isEmpty(editable) && start>0)
		            {
		                editable.delete(start - 1, start);
		            }
		        }
		        
		        // Check if the capslock key was pressed
		        else if(primaryCode == Keyboard.KEYCODE_SHIFT)
		        {
		                // Capslock state changed so change it in the keyboard and we'll be left with the correct caps setting
		        	this.keyboardController.toggleCapsLock();
		
		                // Update the keyboard keys to reflect the new capslock state
		        	this.keyboardController.keyboardView.setKeyboard(this.keyboardController.qwertyKeyboard);
		        }
		        // Check if the next keyboard mode key was pressed
		        else if(primaryCode == -2)
		        {
		            // Is the shift key on?
		            if(this.keyboardController.shifted)
		            {
		                // Turn off Shift
		            	this.keyboardController.shifted = false;
		                // Turn off Punctuation Mode
		            	this.keyboardController.punctuationMode = false;
		                // Set shuffled Keys for the Qwerty Keyboard
		            	this.keyboardController.showQwertyKeyboard();
		            }
		            else
		            {
		                // Turn on Shift
		            	this.keyboardController.shifted = true;
		                // Set shuffled Keys for the SymbolsKeyboard (keypad becomes numbers and symbols)
		            	this.keyboardController.showSymbolsKeyboard();
		            }
		        }
		        
		        // Check if the punctuation mode key was pressed
		        else if (primaryCode == -4)
		        {
		            // Is Punctuation Mode On?
		            if(this.keyboardController.punctuationMode)  
		            {
		                // Turn off Punctuation Mode
		            	this.keyboardController.punctuationMode = false;
		                // Set shuffled Keys for the Qwerty Keyboard
		            	this.keyboardController.showQwertyKeyboard();
		            } 
		            else  
		            {
		                // Turn on Punctuation Mode
		            	this.keyboardController.punctuationMode = true;
		                // Show the punctuation keyboard
		            	this.keyboardController.showPunctuationKeyboard();
		            }
		        }
		        // Code was any other than a special key
		        else
		        {
		            // Add the character to the EditText
		            editable.insert(start, Character.toString((char) primaryCode));
		        }
		            
		    }

	/**
	 * Swipe, press and release events are deliberately left without effect.
	 */
	@Override
	public void swipeRight()
	{
		
	}

	@Override
	public void swipeDown()
	{
		
	}

	@Override
	public void swipeLeft() 
	{
		
	}

	@Override
	public void swipeUp() 
	{

	}

	@Override
	public void onPress(int primaryCode) 
	{
		
	}

	@Override
	public void onRelease(int primaryCode) 
	{	
		
	}
}
