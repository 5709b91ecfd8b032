/*
 * Keeps the JDBC driver list as AttributeSpec entries. They are read on construction from
 * drivers.properties, descriptions.properties and urls.properties in the user's home directory,
 * and saveProperties writes them back. If drivers.properties cannot be opened, the built-in class
 * names, sample URLs and descriptions are used instead. Each entry is keyed by its type in all
 * three files: its name goes to drivers, the text held in its path goes to descriptions, and each
 * URL label goes to urls under the matching item of its values list. Callers read or replace the
 * entry Vector and read the derived name list.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Klasa cita i cuva konfiguraciju o JDBC drajverima, URL-ovima i opisima iz
 * fajlova drivers.properties, urls.properties i descriptions.properties
 */
public final class DriverConfig {
	/**
	 * The three built-in arrays are read by the same index i, so entry i of each must describe the
	 * same driver, and all three must keep the same length (nine now).
	 */
	private String[] driverClassNames = { "com.mysql.jdbc.Driver", "org.postgresql.Driver",
			"com.microsoft.sqlserver.jdbc.SQLServerDriver", "net.sourceforge.jtds.jdbc.Driver",
			"oracle.jdbc.driver.OracleDriver", "com.sybase.jdbc.SybDriver", "com.ibm.db2.jcc.DB2Driver",
			"sun.jdbc.odbc.JdbcOdbcDriver", "org.apache.derby.jdbc.ClientDriver" };

	/**
	 * Sample URL for the class name at the same index; it becomes that driver's single label.
	 */
	private String[] driverUrls = { "jdbc:mysql://localhost:3306/yourDatabaseName",
			"jdbc:postgresql://localhost:5432/yourDatabaseName",
			"jdbc:sqlserver://localhost:1433;databaseName=yourDatabaseName",
			"jdbc:jtds:sqlserver://server:1433/yourDatabaseName", "jdbc:oracle:thin:@yourDatabaseName:1521:orcl",
			"jdbc:sybase:Tds:host:port:?SERVICENAME=yourDatabaseName", "jdbc:db2://localhost:5021/yourDatabaseName",
			"jdbc:odbc:yourDatabaseName", "jdbc:derby://localhost:1527/yourDatabaseName;create=true" };

	/**
	 * Description for the class name at the same index; it is stored in each default entry's path.
	 */
	private String[] driverDescriptions = { "MySQL Connector driver", "PostgreSQL driver",
			"Microsoft SQL Server driver ", "jTDS driver for MS SQL Server and Sybase", "Oracle thin driver",
			"Sybase TDS driver", "DB2 IBM data server driver", "JDBC-ODBC Bridge", "Java DB (Apache Derby) driver" };

	/**
	 * These three are rebuilt by both loadProperties and saveProperties, and each is keyed by
	 * driver type.
	 */
	private Properties driversProps;
	private Properties urlsProps;
	private Properties descriptionsProps;
	private String userHome = System.getProperty("user.home");
	/**
	 * All three files are resolved against the user.home system property, so each OS user has
	 * separate copies.
	 */
	private String driversFile = userHome + File.separator + "drivers.properties";
	private String urlsFile = userHome + File.separator + "urls.properties";
	private String descriptionsFile = userHome + File.separator + "descriptions.properties";
	/**
	 * Holds AttributeSpec entries in the same order as the type array built in loadProperties,
	 * which relies on index k matching between the two.
	 */
	private Vector drivers;
	/**
	 * Names copied from drivers; only loadProperties rebuilds this, so setDrivers does not refresh
	 * it.
	 */
	private Vector driverNames;
	private Vector descriptionList;

	/**
	 * Inicijalizuje listu drajvera i URL-ova.
	 * 
	 */

	public DriverConfig() {
		try {
			// A load error is printed and otherwise ignored, so the object is still created with
			// whatever fields were set before the failure.
			loadProperties();
		} catch (IOException e) {
			System.err.println("In DBProperties: " + e.getMessage());
		}
	}

	/**
	 * Getter za atribut drivers.
	 * 
	 * @return atribut drivers
	 */
	public final Vector getDrivers() {
		return drivers;
	}

	/**
	 * Setter za atribut drivers.
	 * 
	 * @param drivers
	 */
	public final void setDrivers(Vector drivers) {
		this.drivers = drivers;
	}

	/**
	 * Getter za atribut driverNames.
	 * 
	 * @return vrednost atributa driverNames
	 */
	public final Vector getDriverNames() {
		return this.driverNames;
	}

	/**
	 * Getter za atribut descriptionList.
	 * 
	 * @return vrednost atributa descriptionList
	 */
	public final Vector getDescriptionList() {
		return this.descriptionList;
	}

	/**
	 * Ucitava popis drajvera i URL-ova iz datoteka i skladisti ih u
	 * memorijske strukture podataka.
	 * 
	 */
	private void loadProperties() throws IOException {
		// Fresh containers on each call, so earlier content never mixes in.
		driversProps = new Properties();
		urlsProps = new Properties();
		descriptionsProps = new Properties();
		drivers = new Vector();
		FileInputStream fileInputStream;
		FileInputStream inStream;
		FileInputStream descStream;

		try {
			// A missing drivers file is the only case that selects the built-in defaults; any
			// other missing file ends the load early.
			fileInputStream = new FileInputStream(driversFile);
		} catch (FileNotFoundException e) {
			fileInputStream = null;
			System.err.println(e.getMessage());
		}

		if (fileInputStream == null) {
			for (int i = 0; i < this.driverClassNames.length; i++) {
				AttributeSpec driver = new AttributeSpec();
				driver.setName(driverClassNames[i]);
				// The path field carries the description text, which saveProperties writes to
				// descriptions.properties.
				driver.setPath(driverDescriptions[i]);
				String type = driverClassNames[i];
				driver.setType(type);
				driversProps.setProperty(type, driverClassNames[i]);
				descriptionsProps.setProperty(type, driverDescriptions[i]);
				Vector labels = new Vector();
				labels.add(driverUrls[i]);
				urlsProps.setProperty(type, driverUrls[i]);
				Vector values = new Vector();
				values.add(type);
				driver.setLabels(labels);
				driver.setValues(values);
				drivers.add(driver);
			}

			this.driverNames = new Vector();

			for (int i = 0; i < drivers.size(); i++) {
				AttributeSpec spec = (AttributeSpec) (drivers.get(i));
				driverNames.add(spec.getName());
			}

			// descriptionList is set to an empty Vector on both paths that reach the end.
			this.descriptionList = new Vector();
			return;
		}
		// Fajl postoji
		driversProps.load(fileInputStream);
		fileInputStream.close();

		try {
			descStream = new FileInputStream(descriptionsFile);
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			// Without descriptions.properties the method returns here: drivers stays empty, and
			// this call does not assign driverNames or descriptionList.
			return;
		}

		descriptionsProps.load(descStream);
		descStream.close();

		try {
			inStream = new FileInputStream(urlsFile);
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return;
		}

		urlsProps.load(inStream);
		inStream.close();

		// Properties is a Hashtable, so key order is unspecified, and the resulting driver order
		// follows it.
		Set driverKeys = driversProps.keySet();
		Iterator driverIterator = driverKeys.iterator();

		// The types are copied into an array so that a URL key can be matched back to its entry by
		// position.
		String[] driverTypes = new String[driverKeys.size()];
		int i = 0;

		while (driverIterator.hasNext()) {
			driverTypes[i] = (String) (driverIterator.next());
			i++;
		}

		for (int j = 0; j < i; j++) {
			AttributeSpec driver = new AttributeSpec();
			String value = driversProps.getProperty(driverTypes[j]);
			driver.setName(value);
			String type = driverTypes[j];
			driver.setType(type);
			String desc = descriptionsProps.getProperty(type);
			// A type with no description gets a null path.
			driver.setPath(desc);
			this.drivers.add(driver);
		}

		Set urlKeys = urlsProps.keySet();
		Iterator urlIterator = urlKeys.iterator();

		while (urlIterator.hasNext()) {
			String key = (String) (urlIterator.next());
			for (int k = 0; k < driverTypes.length; k++) {
				// A URL key is attached to every driver whose type it starts with, so one driver
				// can collect several URLs. A type that is a prefix of another type also collects
				// that type's URLs.
				if (key.startsWith(driverTypes[k])) {
					// Index k is valid here because drivers was filled in driverTypes order just
					// above.
					AttributeSpec driver = (AttributeSpec) (drivers.get(k));
					String label = urlsProps.getProperty(key);
					driver.addLabel(label);
					String value = key;
					driver.addValue(value);
				}
			}
		}

		this.driverNames = new Vector();

		for (int n = 0; n < drivers.size(); n++) {
			AttributeSpec spec = (AttributeSpec) (drivers.get(n));
			driverNames.add(spec.getName());
		}

		this.descriptionList = new Vector();
	}

	/**
	 * Cuva popis drajvera i URL-ova iz memoriskih struktura podataka u
	 * datoteke.
	 * 
	 * @exception IOException
	 */
	public final void saveProperties() throws IOException {
		// All three sets are rebuilt from drivers, so entries removed from the Vector disappear
		// from the files.
		this.driversProps = new Properties();
		this.descriptionsProps = new Properties();
		this.urlsProps = new Properties();

		for (int i = 0; i < drivers.size(); i++) {
			AttributeSpec spec = (AttributeSpec) (drivers.get(i));
			String type = spec.getType();

			if ((driversProps != null) && (type != null)) {
				String val = spec.getName();
				driversProps.setProperty(type, val);
			}

			if ((descriptionsProps != null) && (type != null)) {
				String desc = spec.getPath();
				// Properties rejects null values, so an entry with a type but a null name or path
				// makes setProperty throw NullPointerException.
				descriptionsProps.setProperty(type, desc);
			}

			Vector labels = spec.getLabels();
			Vector values = spec.getValues();

			// labels and values are paired by index, so values must hold at least as many items as
			// labels.
			for (int j = 0; j < labels.size(); j++) {
				String key = (String) (labels.get(j));
				String value = (String) (values.get(j));
				// Writes values[j] as the key and labels[j] as the URL text, which matches how
				// loadProperties reads urls.properties.
				urlsProps.setProperty(value, key);
			}
		}

		// Each file is overwritten in turn; if writing one fails, the later ones are not written.
		storeProperties(this.driversProps, this.driversFile, "Drivers");
		storeProperties(this.urlsProps, this.urlsFile, "URLs");
		storeProperties(this.descriptionsProps, this.descriptionsFile, "Descriptions");
	}

	/**
	 * Cuva listu parova u datoteku.
	 * 
	 * @param props
	 * @param file
	 * @param message
	 * @exception IOException
	 */
	private static void storeProperties(Properties props, String file, String message)
			throws IOException {
		// Prints the target path to standard error before writing.
		System.err.println(file);
		File f = new File(file);
		// FileOutputStream truncates an existing file, so the store replaces its previous content.
		FileOutputStream prps = new FileOutputStream(f);
		props.store(prps, message);
		prps.close();
	}
}
