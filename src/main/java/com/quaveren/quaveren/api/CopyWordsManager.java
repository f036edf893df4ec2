/*
 * Keeps one process-wide lookup of prompt texts keyed by name. The constructor first adds built-in
 * defaults to a separate map, then reloadWords fills the main map. It reads from the preferences
 * cache, or from the bundled "copywords" asset when that cache is empty. getTipText reads the main
 * map first and falls back to the defaults. setWords replaces the main map as a whole but ignores
 * null or empty input, so a failed reload leaves the previous words in place.
 */
package com.quaveren.quaveren.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.CopyWordsModel;
import com.quaveren.quaveren.model.CopyWordsModel.TipWord;
import com.quaveren.quaveren.model.CopyWordsModel.TipWordGroup;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class CopyWordsManager {

	/** instance */
	private static CopyWordsManager instance = new CopyWordsManager();

	/** key是文词的nameKey，value是对应的提示文词 */
	private HashMap<String, CopyWordsModel.TipWord> tipWordMap = new HashMap<String, CopyWordsModel.TipWord>();
	/**
	 * Fallback entries that setWords never clears; getTipText looks here only after a miss in
	 * tipWordMap.
	 */
	private HashMap<String, CopyWordsModel.TipWord> defaultTipWords = new HashMap<String,  CopyWordsModel.TipWord>();

	/**
	 * constructor of CopyWordsManager<br>
	 */
	private CopyWordsManager() {
		// Defaults are added before loading so they exist by the time the first lookup runs.
		addBuiltInWords();
		reloadWords();
	}
	
	private void addBuiltInWords(){
		TipWord t = new TipWord("FEED_NOT_FOUND", "", "本体验已删除");
		defaultTipWords.put(t.getNameKey(), t);
	}

	/**
	 * get Instance of CopyWordsManager
	 * 
	 * @return instance
	 */
	public synchronized static CopyWordsManager getInstance() {
		return instance;
	}

	public String getTipText(String nameKey) {
		// Returns "" whenever the loaded map is empty, so the built-in defaults are reached only
		// once at least one word has been loaded.
		if (tipWordMap == null || tipWordMap.isEmpty()) {
			return "";
		}

		String str = "";
		if (tipWordMap != null) {
			TipWord tipword = tipWordMap.get(nameKey);
			if(tipword== null){
				tipword= defaultTipWords.get(nameKey);
			}
			// The returned text comes from TipWord.toString(), not from a getter.
			str = tipword == null ? "" : tipword.toString();
		}

		return str;
	}

	/**
	 * @param result
	 * 
	 *            #see CopyWordsModel.TipWord
	 */
	public void setWords(ArrayList<TipWord> result) {
		// Null or empty input keeps the current entries; within one list, a later item with a
		// repeated nameKey overwrites an earlier one.
		if (result != null && result.size() > 0) {
			tipWordMap.clear();
			for (TipWord tipWord : result) {
				tipWordMap.put(tipWord.getNameKey(), tipWord);
			}
		}
	}

	private void loadCachedWords() {
		String content = DeviceInfo.readAssetText("copywords");
		ArrayList<TipWord> list = (ArrayList<TipWord>) JSON.parseArray(content,
				TipWord.class);

		setWords(list);
	}

	/**
	 * 从缓存中读取，没有缓存时读取本地的文词
	 */
	public void reloadWords() {
		String cacheContent = AppPrefs.getTipWordList();

		if (TextUtils.isEmpty(cacheContent)) {
			loadCachedWords();
		} else {
			try {
				CopyWordsModel model = JSON.parseObject(cacheContent,
						CopyWordsModel.class);
				if(model != null){
					model.extraParse();
					
					// The cached JSON is a wrapped model; extraParse runs before getDataResult so
					// that the result can be cast to TipWordGroup.
					TipWordGroup result = (TipWordGroup) model.getDataResult();
					ArrayList<TipWord> list = result.getItems();
					if (list != null) {
						setWords(list);
					}
				}
			} catch (Exception e) {
				AppLogger.debugThrowableWithTag(getClass(), e.getCause());
			}
		}
	}

}
