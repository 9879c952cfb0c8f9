/*
 * Builds a web-based app showcase as the second page of the activity's ViewAnimator and wires a
 * trigger view that flips to it. The constructor fetches a language-specific XML catalogue on a
 * background thread, turns each link-element into a JavaScript object literal and collects Android
 * package names. It then enables the trigger and loads the index page on the UI thread, and the
 * first finished load injects those literals plus an installed-apps JSON. A shared closed flag
 * blocks repeated flips for about 800 ms, a connectivity receiver toggles the trigger, and a
 * separate preferences file holds the count behind the new-app badge.
 */
package com.garsalio.enistation.showcase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.animation.FlipDirection;
import com.garsalio.enistation.animation.ViewTransitions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class Showcase {

	public String logTag = "SHOWCASE";
	/**
	 * Each URL gets a random query value at construction, so every instance requests a distinct
	 * address; getConfigXml picks the English one only when language is en.
	 */
	public String configUrlIt = "https://www.showcase.example/mobile/it_IT/templatedata/mobile-template/mobile-cross-content/data/app-business.xml?rnd="
			+ Math.random();
	public String configUrlEn = "https://www.showcase.example/mobile/it_IT/templatedata/mobile-template/mobile-cross-content/data/app-business-eng.xml?rnd="
			+ Math.random();
	public String indexUrl = "https://www.showcase.example/mobi-app/cross-content/index.html";
	public Context context;
	public Activity activity;

	// mozzo di chiusura
	final View triggerView;
	
	final String accentColor = "#f9d607";
	/**
	 * Static, so the language set by the most recently constructed instance is seen by all
	 * instances.
	 */
	public static String language;
	/**
	 * firstLoad limits script injection to the first finished page; pageReady gates re-enabling
	 * the trigger on reconnect; closed is set while a flip runs and is cleared by autoCloseTask.
	 */
	public Boolean firstLoad = true;
	public Boolean pageReady = false;
	public Boolean xmlLoaded = false;
	public Boolean closed = false;	
	public TimerTask autoCloseTask;
	
	public ViewAnimator viewFlipper;

	public RelativeLayout loadingLayout;
	public WebView webView;
	public ProgressBar progressBar;
	
	ShowcaseListener listener;
	
	/**
	 * Filled on the background thread: appPackages gets raw nameAndroid values, appDeaScripts gets
	 * one object literal per link-element; both are only appended to.
	 */
	public ArrayList<String> appPackages = new ArrayList<String>();
	public ArrayList<String> appDeaScripts = new ArrayList<String>();
	
	
	
	/**
	 * A file separate from AppPreferences; its app_cache key holds the package count saved at the
	 * last accepted click.
	 */
	final String prefsName = "EniShowcasePreferences";
    /**
     * installedApps holds JSON from getInstalledAppsJson; jsonConfig ends up holding the
     * URL-encoded literal of the last parsed element.
     */
    public String installedApps = "";
    public String jsonConfig = "";
	
    /**
     * Viene verificato il cambiamento stato della connessione di rete
     */
    BroadcastReceiver connectivityReceiver;


	public Showcase(Context pContext, Activity act, View trigger) 
	{

		Log.v(logTag, "Showcase, showcase");
		activity = act;
		context = pContext;

		viewFlipper = (ViewAnimator) activity.findViewById(R.id.viewFlipper);

		triggerView = trigger;
		triggerView.setOnClickListener(null);
		listener = null;
		
		Log.d(logTag, "Init cane");

		// Stays disabled until the catalogue is parsed, or until connectivity returns after the
		// page is ready.
		setButtonEnabled(false);

		triggerView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View source) 
			{
				if (!closed)
				{
					Log.d(logTag, "Click cane");
					
					if(listener != null)
					{
						listener.onOpen();
					}
					
					if (!closed) 
					{
						closed = true;
						ViewTransitions.animateFlip(viewFlipper, FlipDirection.LEFT);
	
						updateNewAppCounter();
	
						@SuppressWarnings("deprecation")
						final Handler handler = new Handler();
						Timer timer = new Timer();
						// The task first runs 800 ms after scheduling and posts to the UI-thread
						// handler created in this click, which clears closed and cancels the task,
						// so it acts once and clicks are ignored until then.
						autoCloseTask = new TimerTask() {
							@Override
							public void run() 
							{
								handler.post(new Runnable() {
									public void run() 
									{
										closed = false;
										autoCloseTask.cancel();
									}
								});
							}
						};
	
						timer.schedule(autoCloseTask, 800, 1000);
					}

					// Runs on every accepted click. Saving the current package count makes later
					// badge updates show only packages added after this open; updateNewAppCounter
					// above still compares against the previous count.
					SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
					editor.putInt("app_cache", appPackages.size());
					editor.commit();
					Log.d(logTag, "Salvato le preferenze");
				}
			}
		});

		Log.v(logTag, "Showcase, createBrowserIstance");
		RelativeLayout wrapper = new RelativeLayout(context);
		loadingLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams loading_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loading_params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		// When two pages already exist, the second is removed so the new wrapper becomes the
		// second page rather than a third.
		if (viewFlipper.getChildCount() == 2)
		{
			viewFlipper.removeViewAt(1);
		}

		progressBar = new ProgressBar(context);
		loadingLayout.addView(progressBar);
		webView = new WebView(context);
		wrapper.addView(webView);
		// The spinner layout sits centred above the WebView until the first page finishes.
		wrapper.addView(loadingLayout, loading_params);
		viewFlipper.addView(wrapper);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) 
			{
				Log.v(logTag, "Showcase, onReceivedError, errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
				Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
			}

			public void onLoadResource(WebView view, String url) 
			{
				// Resources are ignored until the first page has finished, so only later resources
				// containing /closeView flip back; listener.onClose runs even when a flip is
				// already under way.
				if (!firstLoad)
				{
					if (url.contains("/closeView")) 
					{
						if (!closed) 
						{
							closed = true;
							ViewTransitions.animateFlip(viewFlipper,FlipDirection.LEFT);
	
							updateNewAppCounter();
	
							@SuppressWarnings("deprecation")
							final Handler handler = new Handler();
							Timer timer = new Timer();
							autoCloseTask = new TimerTask() 
							{
								@Override
								public void run() 
								{
									handler.post(new Runnable()
									{
										public void run() 
										{
											closed = false;
											autoCloseTask.cancel();
										}
									});
								}
							};
	
							timer.schedule(autoCloseTask, 800, 1000);
						}
						
						if (listener != null)
						{
							listener.onClose();
						}
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				Log.v(logTag, "Showcase, onPageFinished - return");
				// Only the first finished page hides the spinner and injects scripts; later page
				// loads skip this block.
				if (firstLoad) 
				{
					loadingLayout.setVisibility(View.GONE);
					firstLoad = false;
					pageReady = true;

					Log.v(logTag, "Showcase, onPageFinished mjson: " + jsonConfig);
					// The scripts run in this order: reset the list, set the language, append each
					// collected literal, define interactions, then pass the installed-apps JSON.
					// Example: two parsed elements give two appendDea calls between setLang and
					// defineInteractions.
					webView.loadUrl("javascript:eniapps.resetAppList();");
					webView.loadUrl("javascript:eniapps.setLang('" + language + "');");
					Log.d("TESTING", "Lingua " + language);

					for (int i = 0; i < appDeaScripts.size(); i++) 
					{
						Log.d("TESTING", appDeaScripts.get(i).toString());
						webView.loadUrl("javascript:eniapps.appendDea ("
								+ appDeaScripts.get(i) + "); ");
					}
					webView.loadUrl("javascript:eniapps.defineInteractions ();");

					Log.v(logTag, "Showcase, installedApps: " + installedApps);
					webView.loadUrl("javascript:eniapps.initWebview (" + installedApps + ");");

					super.onPageFinished(view, url);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Returning true stops the WebView from loading the URL itself; only URLs that
				// fall through every branch return false and load in place.
				boolean result = true;
				Log.v(logTag, "Showcase, shouldOverrideUrlLoading, url: " + url);
				// Any URL containing closeView anywhere takes this branch, and listener.onClose
				// runs before the closed check.
				if (url.contains("closeView")) 
				{
					if(listener != null)
					{
						listener.onClose();
					}
					
					if (!closed) 
					{
						closed = true;
	
						ViewTransitions.animateFlip(viewFlipper,FlipDirection.LEFT);
	
						updateNewAppCounter();
	
						@SuppressWarnings("deprecation")
						final Handler handler = new Handler();
						Timer timer = new Timer();
						autoCloseTask = new TimerTask() 
						{
							@Override
							public void run() 
							{
								handler.post(new Runnable() 
								{
									public void run() 
									{
										closed = false;
										autoCloseTask.cancel();
									}
								});
							}
						};
	
						timer.schedule(autoCloseTask, 800, 1000);
					}
	
				} 
				else 
				{
					if (url.contains("eniapp-")) 
					{
						String packageName = url.replace("eniapp-", "");
						packageName = packageName.replace("://", "");
						
						new Intent("android.intent.action.MAIN");
			    	    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
			    	    if (intent != null)
			    	    {
			    	        intent.addCategory("android.intent.category.LAUNCHER");
			    	        activity.startActivity(intent);
			    	    }
					}
					else
					{
						// Store web links are rewritten to the market scheme so ACTION_VIEW can
						// open the store app; any exception from startActivity, such as no
						// matching activity, is ignored.
						url = url.replace("https://play.google.com/store/apps/","market://");
						if (url.contains("market://")) 
						{
	
							try 
							{
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW);
								goToMarket.setData(Uri.parse(url));
								activity.startActivity(goToMarket);
							} 
							catch (Exception ignored) 
							{
							}
						} 
						else if (url.contains(".apk")) 
						{
							// Links to .apk files are handed to whatever activity handles
							// ACTION_VIEW for them, with errors ignored as above.
							try 
							{
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW);
								goToMarket.setData(Uri.parse(url));
								activity.startActivity(goToMarket);
							} 
							catch (Exception ignored) 
							{
							}
						} 
						else 
						{
							result = false;
						}
					}
				}
				return result;
			}
		});

		// Keeps the first two characters of EniStation.languageCode; getConfigXml and the setLang
		// script both use this value.
		language = EniStation.languageCode.substring(0, 2);

		if(connectivityReceiver != null)
		{
			Log.d("TESTING", "Unregister");
			context.unregisterReceiver(connectivityReceiver);
		}
		
		connectivityReceiver = new BroadcastReceiver()
		{
		    @Override
			public void onReceive(Context context, Intent intent) 
		    {
		    	// A broadcast without EXTRA_NO_CONNECTIVITY counts as connected, and reconnecting
		    	// enables the trigger only once pageReady is set.
		    	final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		    	
		    	if(noConnectivity)
		    	{
		    		// Il bottone non può essere abilitato
		    		setButtonEnabled(false);
		    	}
		    	else
		    	{
		    		if(pageReady)
		    			setButtonEnabled(true);
		    	}
		    }
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		// unregisterReceiver throws for a receiver that is not registered, as this new one is not,
		// so that failure is swallowed.
		try
		{
			context.unregisterReceiver(connectivityReceiver);
		}
		catch(Exception e)
		{			
		}
		
		context.registerReceiver(connectivityReceiver, filter);

		// Network access and parsing run off the UI thread, and view changes are posted back
		// through runOnUiThread.
		new Thread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					Log.v(logTag, "Showcase, buildXmlAppList");

					// An empty response makes parse throw SAXException, which is caught below, so
					// the trigger stays disabled and the index page is never loaded.
					String xmlString = getConfigXml();
					DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
					// Reject DTDs where the parser supports this feature
					try
					{
						builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					}
					catch (ParserConfigurationException ignored)
					{
					}
					ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(xmlString.getBytes());

					DocumentBuilder builder;
					builder = builderFactory.newDocumentBuilder();
					Document document = builder.parse(xmlInputStream);
					parseLinkElements(document);
					// Must follow parseLinkElements, because the installed-app check matches
					// against appPackages.
					installedApps = getInstalledAppsJson();

					activity.runOnUiThread(new Runnable() {
						public void run() 
						{

							// xmlLoaded is set here, but pageReady is only set once the first page
							// finishes.
							setButtonEnabled(true);
							updateNewAppCounter();
							xmlLoaded = true;

							Log.v(logTag, "Showcase, buildXmlAppList - caricato XML");
							Log.v(logTag, "Showcase, buildXmlAppList - carico HTML");
							webView.loadUrl(indexUrl);
							webView.loadUrl("javascript:webview = true;");

						}
					});
				} 
				catch (XPathExpressionException e) 
				{
				} 
				catch (Resources.NotFoundException e) 
				{
				} 
				catch (ParserConfigurationException e) 
				{
				} 
				catch (SAXException e) 
				{
				} 
				catch (IOException e) 
				{
				}
			}
		}).start();
	}

	// Escapes text for use inside a single-quoted JavaScript string
	private static String escapeQuote(String input) 
	{
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. Example: it's becomes it\'s, and a\b becomes a\\b.
		return input.replace("\\", "\\\\").replace("'", "\\'");
	}

	public final String getConfigXml() 
	{
		// Reads the catalogue line by line and joins lines with no separator; on a malformed URL
		// or I/O failure it returns whatever was read, often an empty string.
		Log.v(logTag, "Showcase, getConfigXml");
		URL link;
		BufferedReader br;
		String line;
		String response = "";

		try 
		{
			Log.d(logTag, ">>>>>>>> " + language);
			if (language.equals("en"))
			{
				link = new URL(configUrlEn);
			}
			else
			{
				link = new URL(configUrlIt);
			}
			br = new BufferedReader(new InputStreamReader(link.openStream()));
			while ((line = br.readLine()) != null)
			{
				response += line;
			}
			br.close();
		} 
		catch (MalformedURLException e) 
		{
		} 
		catch (IOException e) 
		{
		}
		Log.v(logTag, "Showcase, getConfigXml - return");
		return response;
	}

	public final void setListener(ShowcaseListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Stops listening to connectivity changes; the owner calls it before it lets this showcase go.
	 */
	public final void unregisterConnectivityReceiver()
	{
		context.unregisterReceiver(connectivityReceiver);
	}

	public final void parseLinkElements(Document document) throws XPathExpressionException 
	{
		XPath xPath = XPathFactory.newInstance().newXPath();
		XPathExpression linkSearch = xPath.compile("//link-element/*");
		Object queryResult = linkSearch.evaluate(document,XPathConstants.NODESET);

		NodeList nodes = document.getElementsByTagName("link-element");

		// Each link-element rebuilds the literal from an opening brace. Recognised children,
		// matched case-insensitively, add 'key' : 'value', pairs with escaped single-quoted
		// values, and other children are ignored.
		for (int i = 0; i < nodes.getLength(); i++) 
		{
			
			jsonConfig = "{";

			NodeList childNodes = nodes.item(i).getChildNodes();
			String dea_ios_stores = "'dea_ios_stores': [  ";
			String dea_android_stores = "'dea_android_stores': [  ";
			String dea_win_stores = "'dea_win_stores': [  ";
			for (int j = 0; j < childNodes.getLength(); j++) 
			{

				Node childNode = childNodes.item(j);

				if (childNode.getNodeName().equalsIgnoreCase("devices")) 
				{
					// devices and os read their values by child position, so their values must be
					// direct children with no text nodes between; for devices, smartphone is item
					// 0 and tablet is item 1.
					jsonConfig += "'dea_smartphone' : '"
							+ escapeQuote(childNode.getChildNodes()
									.item(0).getTextContent()) + "', ";
					jsonConfig += "'dea_tablet' : '"
							+ escapeQuote(childNode.getChildNodes()
									.item(1).getTextContent()) + "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("os")) 
				{
					jsonConfig += "'dea_ios' : '"
							+ escapeQuote(childNode.getChildNodes()
									.item(0).getTextContent()) + "', ";
					jsonConfig += "'dea_android' : '"
							+ escapeQuote(childNode.getChildNodes()
									.item(1).getTextContent()) + "', ";
					jsonConfig += "'dea_win' : '"
							+ escapeQuote(childNode.getChildNodes()
									.item(2).getTextContent()) + "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("category")) 
				{
					jsonConfig += "'dea_category' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("status")) 
				{
					jsonConfig += "'dea_status' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("image")) 
				{
					jsonConfig += "'dea_image' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("image-big")) 
				{
					jsonConfig += "'dea_image_big' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("title")) 
				{
					jsonConfig += "'dea_title' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("abstract")) 
				{
					jsonConfig += "'dea_abstract' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("descrizione")) 
				{
					jsonConfig += "'dea_description' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
				}

				if (childNode.getNodeName().equalsIgnoreCase("nameAndroid")) 
				{
					jsonConfig += "'dea_name' : '"
							+ escapeQuote(childNode.getTextContent())
							+ "', ";
					// The raw, unescaped package name goes into appPackages, which drives
					// installed-app matching and the badge count.
					appPackages.add(childNode.getTextContent());
				}

				if (childNode.getNodeName().equalsIgnoreCase("stores")) 
				{
					NodeList storesChildNodes = childNode.getChildNodes();
					for (int k = 0; k < storesChildNodes.getLength(); k++) 
					{

						// Each child of stores is treated as one store entry; its os, type and
						// link children fill that entry, and any that are missing stay empty.
						NodeList storeChildNodes = storesChildNodes
								.item(k).getChildNodes();

						String dea_os = "";
						String dea_type = "";
						String dea_link = "";

						for (int l = 0; l < storeChildNodes.getLength(); l++) 
						{
							Node storeChildNode = storeChildNodes.item(l);

							if (storeChildNode.getNodeName()
									.equalsIgnoreCase("os")) 
							{
								dea_os = storeChildNode.getTextContent();
							}

							if (storeChildNode.getNodeName().equalsIgnoreCase("type")) 
							{
								dea_type = storeChildNode.getTextContent();
							}

							if (storeChildNode.getNodeName().equalsIgnoreCase("link")) 
							{
								dea_link = storeChildNode.getTextContent();
							}
						}

						String myNewContent = "{ " + "'type': '" + escapeQuote(dea_type)
								+ "', " + "'link': '" + escapeQuote(dea_link) + "'" + " }, ";

						// os is compared case-insensitively with ios, android and win; an entry
						// with any other os is dropped.
						if (dea_os.equalsIgnoreCase("ios")) 
						{
							dea_ios_stores += myNewContent;
						}

						if (dea_os.equalsIgnoreCase("android")) 
						{
							dea_android_stores += myNewContent;
						}

						if (dea_os.equalsIgnoreCase("win")) 
						{
							dea_win_stores += myNewContent;
						}
					}
					// Each array prefix ends in two spaces and each entry ends in a comma and
					// space, so cutting two characters removes either one. Example: no iOS entries
					// give 'dea_ios_stores': [], while one entry gives [  { 'type': 'x', 'link':
					// 'y' }].
					dea_ios_stores = dea_ios_stores.substring(0,dea_ios_stores.length() - 2) + "]";
					dea_android_stores = dea_android_stores.substring(0,dea_android_stores.length() - 2) + "]";
					dea_win_stores = dea_win_stores.substring(0,dea_win_stores.length() - 2) + "]";

					jsonConfig += dea_ios_stores + ", "
							+ dea_android_stores + ", " + dea_win_stores
							+ ", ";
				}
			}
			// Drops the trailing comma and space left by the last pair before closing the brace.
			jsonConfig = jsonConfig.substring(0, jsonConfig.length() - 2);
			jsonConfig += "}";

			// The unencoded literal is stored for appendDea; only the field keeps the URL-encoded
			// form.
			appDeaScripts.add(jsonConfig);
			jsonConfig = URLEncoder.encode(jsonConfig);
		}
	}

	public void setButtonEnabled(boolean enabled) 
	{
		if (!enabled)
		{
			triggerView.setEnabled(false);
		}
		else
		{
			triggerView.setEnabled(true);
		}
	}
	
	public final void updateNewAppCounter()
	{
		SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		
		if (preferences != null) 
		{
			// app_cache defaults to 0, so before the first click every package counts as new.
			// Example: 5 packages with app_cache 3 show the badge with 2; with app_cache 5 or
			// more, the badge is hidden and the counter text is left as it was.
			int showcaseApp = preferences.getInt("app_cache", 0);
			
			TextView totalApp = (TextView) activity.findViewById(R.id.newAppCounter);
			FrameLayout counterBadge = (FrameLayout) activity
					.findViewById(R.id.updateCounter);
	
			/*
			 * Aggiornamento del badge
			 */
			if (appPackages.size() > showcaseApp) 
			{
				if (counterBadge != null) 
				{
					counterBadge.setVisibility(View.VISIBLE);
				}
				if (totalApp != null)
				{
					totalApp.setText("" + (appPackages.size() - showcaseApp));
				}
			}
			else 
			{
				// frameLayout GONE
				if (counterBadge != null) 
				{
					counterBadge.setVisibility(View.GONE);
				}
			}
			// The counter text is only written when packages outnumber the cache, so it stays
			// empty and hidden until that first happens.
			if (totalApp != null) 
			{
				if (totalApp.getText().toString().equals("")) 
				{
					totalApp.setVisibility(View.GONE);
				} 
				else 
				{
					totalApp.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public final String getInstalledAppsJson()
	{
		// Maps each installed package listed in appPackages to the string true, and adds this
		// app's own package under self. Example: with com.a and com.b installed and listed, it
		// returns {"apps":{"com.a":"true","com.b":"true"},"self":"<own package>"}.
		String json = "{\"apps\":{";
		int i = 0;
		List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo appInfo : packages)
		{
		 if (appPackages.contains(appInfo.packageName.toString()))
		 {
			 // i only records that one entry has been written, so a comma goes before every entry
			 // after the first.
			 if (i > 0) 
			 {
				 json += ",";
			 } 
			 else 
			 {
				 i++;
			 }
		
			 json += "\"" + appInfo.packageName.toString() + "\":\"true\"";
	
		  }
		} 
		String self = ",\"self\":\"" + context.getPackageName() + "\"";
		json += "}" + self;
		json += "}";
		
		return json;
	}

}
