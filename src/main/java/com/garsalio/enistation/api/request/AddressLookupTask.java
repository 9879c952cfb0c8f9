/*
 * Looks up matching addresses for a district, street and number: run() puts them into an XML query
 * sent in a GET URL, parses the XML reply and walks its CPOIOUT, POIV and ELEM elements, with
 * parseAddressList turning each ELEM into an AddressInfo. Every outcome goes through the
 * callback's postToUi and ends in exactly one of onAddressesLoaded, showErrorMessage,
 * showStatusError or showException.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.AddressInfo;
import com.garsalio.enistation.util.DialogUtils;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AddressLookupTask extends ApiTask<AddressLookupCallback> {

	private final AddressInfo addressInfo;

	public AddressLookupTask(ApiClient client, AddressLookupCallback callback, AddressInfo addressInfo) {
		super(client, callback);
		this.addressInfo = addressInfo;
	}

	/**
	 * External entities and external DTD loading are turned off so the reply is parsed without
	 * fetching or expanding outside content; a parser that rejects one of these features just
	 * keeps its default for it.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		String[] disabledFeatures = { "http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : disabledFeatures) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser implementation
			}
		}
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Reads AMD4, ADDR, NUM and ZIP from every ELEM beneath the given POIV element, keeping
	 * document order.
	 */
	private static List<AddressInfo> parseAddressList(Element xmlCpoiout) {
		NodeList cpoi = xmlCpoiout.getElementsByTagName("ELEM");
		List<AddressInfo> addresses = new LinkedList<>();
		for (int i = 0; i < cpoi.getLength(); i++) {
			Element elem = (Element) cpoi.item(i);
			String district = elem.getAttribute("AMD4");
			String address = elem.getAttribute("ADDR");
			String num = elem.getAttribute("NUM");
			String zip = elem.getAttribute("ZIP");
			AddressInfo ai = new AddressInfo();
			ai.setAddress(address);
			ai.setDistrict(district);
			ai.setNum(num);
			ai.setZip(zip);
			addresses.add(ai);
		}
		return addresses;
	}

	// reports a lookup without usable results
	private void reportNoResults() {
		callback.postToUi(new Runnable() {

			@Override
			public void run() {
				callback.showErrorMessage(null);
			}
		});
	}

	@Override
	public void run() {
		try {
			// DEFINIZIONE INDIRIZZO
			String district = addressInfo.getDistrict();
			String address = addressInfo.getAddress();
			String num = addressInfo.getNum();
			// A "+" in any field ends the task through the catch below, and each field must be
			// non-null for contains to run. URLEncoder writes spaces as "+", so the replace turns,
			// say, VIA ROMA into VIA%20ROMA.
			if (district.contains("+") || address.contains("+") || num.contains("+"))
				throw new IllegalArgumentException("Address info contains forbidden chars");
			// DEFINIZIONE URL
			String url = "http://maps.ubiest.com/Product/GGate/MapMk.php?pIn="
					+ URLEncoder.encode(String.format(
							"<CPOIIN><CUST ID=\"YOUR_CUSTOMER_ID\"/><POIV ID=\"100\" AMC1=\"ITA\" GZIP=\"1\" FORCE=\"1\" AMD4=\"%s\" ADDR=\"%s\" NUM=\"%s\" /></CPOIIN>",
							district, address, num), "UTF-8").replace("+", "%20");// replace
																					// needed
																					// for
																					// filtering
																					// spaces
																					// in
																					// address
																					// field
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// Wrapping the body in a root element lets a reply with several top-level elements
				// still parse as one document.
				Document doc = newDocumentBuilderFactory().newDocumentBuilder()
						.parse(new ByteArrayInputStream(
								("<root>" + new String(DialogUtils.readAllBytes(response.getEntity().getContent()))
										+ "</root>").getBytes()));
				// parsing <CPOIOUT> xml tag
				NodeList cpoi = doc.getDocumentElement().getElementsByTagName("CPOIOUT");
				// Only the first CPOIOUT and its first POIV are read; if either is missing, no
				// results are reported.
				if (cpoi.getLength() == 0) {
					reportNoResults();
					return;
				}
				// parsing <POIV> xml tag
				NodeList poi = ((Element) cpoi.item(0)).getElementsByTagName("POIV");
				if (poi.getLength() == 0) {
					reportNoResults();
					return;
				}
				Element xmlPoiv = (Element) poi.item(0);
				// Controllo esito ricerca
				String res = xmlPoiv.getAttribute("RES");
				// Any RES value other than exactly OK is reported as no results.
				if (res == null || !res.equals("OK"))
				{
					reportNoResults();
				} else {
					final List<AddressInfo> addresses = parseAddressList(xmlPoiv);
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.onAddressesLoaded(addresses);
						}

					});
				}
			} else {
				// A non-200 reply is not parsed; only its status code is passed on.
				callback.postToUi(new Runnable() {

					@Override
					public void run() {
						callback.showStatusError(statusLine.getStatusCode());
					}
				});
			}
		} catch (final Throwable e) {
			// Catching Throwable sends network, parse and validation failures alike to
			// showException, so nothing escapes run().
			callback.postToUi(new Runnable() {

				@Override
				public void run() {
					callback.showException(e);
				}

			});
		}
	}

}
