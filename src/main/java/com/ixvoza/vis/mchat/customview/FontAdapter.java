package com.ixvoza.vis.mchat.customview;

import com.ixvoza.vis.mchat.VFChat;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter class for providing mapping of fonts files based
 * on different languages
 *
 */
public class FontAdapter {
	/**
	 * Style keys for the per-language maps. DEFAULT is the fallback key used when a requested
	 * style has no entry.
	 */
	public static final int DEFAULT = 0;
	public static final int LIGHT = 1;
	public static final int BOLD = 2;
	public static final int REGULAR = 3;
	
	private static FontAdapter instance = null;

	/**
	 * Language code (e.g. "en", "ar") to a map from style constant to font path. The "en" entry is
	 * the final fallback for every lookup.
	 */
	private Map<String,Map<Integer,String>> fonts;
	
	/**
	 * Obtain instance of an adapter, this class is singleton
	 * @return instance
	 */
	public static FontAdapter getInstance(){
		// Created on first use, so the default fonts are registered before any lookup.
		if(instance == null){
			instance = new FontAdapter();
		}
		return instance;
	}
	/**
	 * constructor for the adapter
	 */
	private FontAdapter(){
		fonts = new HashMap<String,Map<Integer,String>>();
		addDefaultFonts();
	}
	/**
	 * adding default fonts for all language
	 * TODO: add more languages
	 */
	private void addDefaultFonts(){
		
		// DEFAULT and LIGHT share the same file here, so an unset style falls back to the light
		// face.
		Map<Integer, String> defaultFonts = new HashMap<Integer, String>();
		defaultFonts.put(LIGHT, "/mchat/fonts/vodafone_lt.ttf");
		defaultFonts.put(DEFAULT, "/mchat/fonts/vodafone_lt.ttf");
		defaultFonts.put(REGULAR, "/mchat/fonts/vodafone_rg.ttf");
		defaultFonts.put(BOLD, "/mchat/fonts/vodafone_rgbd.ttf");
		
		Map<Integer, String> arabicFonts = new HashMap<Integer, String>();
		arabicFonts.put(REGULAR, "/mchat/fonts/kacstone.ttf");
		arabicFonts.put(DEFAULT, "/mchat/fonts/kacstone.ttf");
		arabicFonts.put(LIGHT, "/mchat/fonts/kacstone.ttf");
		arabicFonts.put(BOLD, "/mchat/fonts/kacstone_bold.ttf");
		
		// Lookups fall back to this "en" entry, so it must stay registered with a DEFAULT path.
		addLanguageFontFiles("en", defaultFonts);
		addLanguageFontFiles("ar", arabicFonts);
	}
	
	/**
	 * add custom font files to a specific language
	 * @param language  - String e.g. en, ar etc
	 * @param fontFiles - Map<Integer,String> font styles constants as key and font files as values
     */
	public void addLanguageFontFiles(String language,Map<Integer, String> fontFiles){
		// An empty language code or an empty map is ignored. Otherwise any existing map for that
		// language is replaced, not merged.
		if((language.isEmpty() == false) && (fontFiles.isEmpty() == false)){
		
			fonts.put(language, fontFiles);
		}
	}

	/**
	 * provide the font file for a specific language based on one of {@link com.ixvoza.vis.mchat.customview.FontAdapter#DEFAULT DEFAULT},
	 * {@link com.ixvoza.vis.mchat.customview.FontAdapter#LIGHT LIGHT}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#BOLD BOLD}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#REGULAR REGULAR}
	 * @param language - string, prefered language
	 * @param fontType - font styles constants {@link com.ixvoza.vis.mchat.customview.FontAdapter#DEFAULT DEFAULT},
     *                   {@link com.ixvoza.vis.mchat.customview.FontAdapter#LIGHT LIGHT}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#BOLD BOLD}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#REGULAR REGULAR}
	 * @return fontFile a path for the file, English fonts by default
     */
	public String getLangaugeFontFile(String language,int fontType){
		// Resolution order: the requested style, then that language's DEFAULT, then the "en"
		// DEFAULT. An empty path counts as missing.
		String fontFile = null;
		
		Map<Integer,String>fontFiles = fonts.get(language);
		
		if(fontFiles != null){
			fontFile = fontFiles.get(fontType);
			// The style has no entry for this language, so try the language's own DEFAULT first.
			if(fontFile == null){
				fontFile = fontFiles.get(DEFAULT);
				if(fontFile == null || fontFile.isEmpty()){
					fontFile = fonts.get("en").get(DEFAULT);
				}
			}else{
				// An empty path is treated like a missing one and goes straight to the "en"
				// DEFAULT.
				if(fontFile.isEmpty()){
					fontFile = fonts.get("en").get(DEFAULT);
				}
			}
		}else{
			// Unknown language: use the "en" DEFAULT whatever style was asked for.
			fontFile = fonts.get("en").get(DEFAULT);
		}
		
		
		return fontFile;
	}
	
	/**
	 * provide the font file for the current selected language based on one of {@link com.ixvoza.vis.mchat.customview.FontAdapter#DEFAULT DEFAULT},
	 * {@link com.ixvoza.vis.mchat.customview.FontAdapter#LIGHT LIGHT}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#BOLD BOLD}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#REGULAR REGULAR}
	 * the current language is retrieved from the {@link com.ixvoza.vis.mchat.VFChat VFChat} instance
	 * @param fontType - font styles constants {@link com.ixvoza.vis.mchat.customview.FontAdapter#DEFAULT DEFAULT},
     *                   {@link com.ixvoza.vis.mchat.customview.FontAdapter#LIGHT LIGHT}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#BOLD BOLD}, {@link com.ixvoza.vis.mchat.customview.FontAdapter#REGULAR REGULAR}
	 * @return fontFile a path for the file, English fonts by default
     */
	public String getLangaugeFontFile(int fontType){
		// Uses the language currently set on VFChat, so the result changes when that language
		// changes.
		return getLangaugeFontFile(VFChat.getVFChat().getLanguage(), fontType);
	}
}
