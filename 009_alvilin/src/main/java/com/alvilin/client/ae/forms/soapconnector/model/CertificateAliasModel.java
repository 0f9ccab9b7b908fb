/*
 * Fills a combo editor with the certificate aliases the client services delegate knows about. The
 * aliases are the keys, and the display values read "alias: CN". The map is loaded once, in the
 * constructor. If loading fails, the map stays null and both lists come back empty. The key list
 * and the value list are both built by walking the same map, so entry i in one matches entry i in
 * the other.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class CertificateAliasModel implements ComboEditorContentProvider
{
	private static final Logger logger = Logger.getLogger(CertificateAliasModel.class);

	/**
	 * Maps each alias to its certificate, which getComboValues casts to Certificate. It stays null
	 * when the constructor could not load it.
	 */
	private Map certificatesByAlias;

	public CertificateAliasModel()
	{
		try
		{
			// Wrapped as read-only so nothing reached through this model can change the delegate's
			// map.
			certificatesByAlias = Collections.unmodifiableMap(
				ClientServicesDelegateFactory.getInstance().newInstance().getKnownCertificates());
		}
		catch (AlraNoException twe)
		{
			// The exception is logged, not rethrown, so the editor still opens, with empty lists.
			logger.error("Exception getting certificate aliases", twe);
		}
	}
	
	public List getComboKeys()
	{
		if (certificatesByAlias == null)
			return Collections.EMPTY_LIST;
		return new ArrayList(certificatesByAlias.keySet());
	}

	public List getComboValues()
	{
		if (certificatesByAlias == null)
			return Collections.EMPTY_LIST;
		final List values = new ArrayList(certificatesByAlias.size());
		Iterator it = certificatesByAlias.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String alias = (String) entry.getKey();
			Certificate cert = (Certificate) entry.getValue();
			String commonName = getCommonName(cert);
			if (commonName == null)
			{
				values.add(alias);
			}
			else
			{
				values.add(alias + ": " + commonName);
			}
		}
		return values;
	}
	
	/**
	 * Splits the subject DN on '=' and ',' into alternating attribute and value tokens. It returns
	 * the token right after the first attribute that equals "cn", ignoring case. For example,
	 * "CN=host1,O=Example" gives the tokens CN, host1, O and Example, so the result is "host1".
	 * Certificates that are not X.509, and DNs without a CN, give null.
	 */
	private String getCommonName(Certificate cert)
	{
		if (cert instanceof X509Certificate)
		{
			X509Certificate x509 = (X509Certificate) cert;
			String distinguishedName = x509.getSubjectX500Principal().getName();
			StringTokenizer tok = new StringTokenizer(distinguishedName, "=,");
			while (tok.hasMoreTokens())
			{
				String s = tok.nextToken();
				if (tok.hasMoreTokens())
				{
					if ("cn".equalsIgnoreCase(s.trim()))
					{
						return tok.nextToken();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Index 0 selects the first alias.
	 */
	public int getDefaultValue()
	{
		return 0;
	}
}
