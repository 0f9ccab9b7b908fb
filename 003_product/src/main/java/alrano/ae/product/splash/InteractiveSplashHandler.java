/*
 * Replaces the platform's splash shell with a borderless login screen and holds startup until a
 * login succeeds or the user cancels. init swaps the shell, builds the form and its listeners, and
 * can fill in credentials from system properties before it runs its own event loop. The Login
 * button or Return in the password field calls authenticate, which disables the form and runs the
 * server plug-in's login on a new thread. That thread stores a warning or error and a status code
 * in shared fields, then wakes the display. The event loop reads the status between events and
 * calls loginSuccess or loginFailure on the UI thread.
 */
package alrano.ae.product.splash;

import com.alvilin.client.ae.server.ServerPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.splash.AbstractSplashHandler;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

import alrano.ae.product.Activator;
import alrano.ae.product.TWThemeResources;

public class InteractiveSplashHandler extends AbstractSplashHandler
{
	/**
	 * Column count for both the login grid and the buttons panel; most rows use a span of 2, so
	 * each control takes a full row.
	 */
	private static final int F_COLUMN_COUNT = 2;
	private Composite fCompositeLogin = null;
	private Text fTextUsername = null;
	private Text fTextPassword = null;
	private Button fButtonOK = null;
	private Button fButtonCancel = null;
	/**
	 * Set only by loginSuccess; doEventLoop runs until it is true.
	 */
	private boolean fAuthenticated = false;
	
	private Label progressLabel;
	private ProgressBar progressBar;

	/**
	 * Written by the worker thread: 1 means the login returned and 2 means it threw. The UI thread
	 * resets it to -1 after handling, so each result is acted on once; the initial 0 is ignored.
	 */
	private int loginStatus;
	/**
	 * Return value of the server login; if not null, it is shown as a warning after success.
	 */
	private String loginWarning;
	private Throwable loginError;
	
	/**
	 * Window image created in replaceSplash and disposed in dispose.
	 */
	private Image icon;
	private Region backgroundRegion;
	private Label labelPassword;
	private Label labelUsername;
	
	private static final boolean ROUNDED_CORNERS = false;
	
	@Override
	public void init(Shell splash)
	{
		// The server plug-in is started first, before any login can be triggered.
		startServerPlugin();
		// The framework's shell is swapped for a new one, so getSplash() returns the new shell
		// from here on; the old shell is disposed once the form is built.
		super.init(replaceSplash(splash));
		configureUISplash();
        createUI();
        createUIListeners();
        splash.dispose();
        
        // Lays out now that every control exists and createUI has set the grid layout.
        getSplash().layout(true);
        
        // With both properties set, the fields are filled and authentication starts at once; with
        // only a user name, focus goes to the password field.
        String u = System.getProperty("alrano.ae.autologin.userName");
		if (u != null)
		{
			fTextUsername.setText(u);
			String p = System.getProperty("alrano.ae.autologin.password");
			if (p != null)
			{
				fTextPassword.setText(p);
				authenticate(u, p);
			}
			else
			{
				fTextPassword.setFocus();
			}
		}
		else 
		{
			fTextUsername.setFocus();
		}
		
		// Blocks init until login succeeds; Cancel ends the process from inside this loop.
		doEventLoop();
	}

	/**
	 * The login goes through the server plug-in, which starts before the workbench's plug-ins do:
	 * its classes come from the bundle of all classes, so using them does not start it.
	 */
	private static void startServerPlugin()
	{
		// Nothing is started if the bundle is not installed or the plug-in already has a default
		// instance. START_TRANSIENT starts it for this session without recording it for later
		// launches.
		Bundle server = Platform.getBundle("alrano.ae.server");
		if (ServerPlugin.getDefault() == null && server != null)
		{
			try
			{
				server.start(Bundle.START_TRANSIENT);
			}
			catch (BundleException e)
			{
				// A failed start is only printed, and the splash still opens.
				e.printStackTrace();
			}
		}
	}

	private Shell replaceSplash(Shell splash)
	{
		icon = Activator.getImageDescriptor("/WLE_appicon_32x32.png").createImage();
		
		// SWT.NO_TRIM gives a shell with no border or title bar; the login background image set
		// here is disposed in dispose.
		Shell newSplash = new Shell(Display.getCurrent(), SWT.NO_TRIM);
		newSplash.setText("WebSphere Lombardi Edition");
		newSplash.setImage(icon);
		newSplash.setBackground(ColorConstants.white);
		Image loginBackground = Activator.getImageDescriptor("/authoring_environment_LoginDialog.bmp").createImage();
		newSplash.setBackgroundImage(loginBackground);
		
		// Copies the old splash's bounds, so the login screen appears where that splash was.
		newSplash.setBounds(splash.getBounds());
		newSplash.setFont(splash.getFont());
		newSplash.setForeground(splash.getForeground());
		newSplash.setVisible(true);
		return newSplash;
	}


	/**
	 * Traces the outline of the non-background pixels of the image and returns it as a region.
	 */
	private Region createRegion(Image image)
	{
		int bg = image.getImageData().getPixel(0, 0);
		int x = 0;
		int y = 0;
		while (x < image.getImageData().width && y < image.getImageData().height)
		{
			int value = image.getImageData().getPixel(x, y);
			if (value != bg)
			{
				break;
			}
			x++;
			y++;
		}
		
		ArrayList<Integer> pointList = new ArrayList<Integer>();
		pointList.add(x);
		pointList.add(y);

		int initialX = x;
		int initialY = y;
		int deltaX = -1;
		int deltaY = -1;
		while (true)
		{
			int initialDeltaX = deltaX;
			int initialDeltaY = deltaY;
			int lastDeltaX = deltaX;
			int lastDeltaY = deltaY;
			while (true)
			{
				int nx = x + deltaX;
				int ny = y + deltaY;
				if (nx >= 0 && nx < image.getImageData().width && ny >= 0 && ny < image.getImageData().height
						&& image.getImageData().getPixel(nx, ny) != bg)
				{
					x = nx;
					y = ny;
					pointList.add(x);
					pointList.add(y);
					deltaX = lastDeltaX;
					deltaY = lastDeltaY;
				}
				else
				{
					lastDeltaX = deltaX;
					lastDeltaY = deltaY;
					if (deltaX == 0 && deltaY == -1)
					{
						deltaX = 1;
					}
					else if (deltaX == 1 && deltaY == -1)
					{
						deltaY = 0;
					}
					else if (deltaX == 1 && deltaY == 0)
					{
						deltaY = 1;
					}
					else if (deltaX == 1 && deltaY == 1)
					{
						deltaX = 0;
					}
					else if (deltaX == 0 && deltaY == 1)
					{
						deltaX = -1;
					}
					else if (deltaX == -1 && deltaY == 1)
					{
						deltaY = 0;
					}
					else if (deltaX == -1 && deltaY == 0)
					{
						deltaY = -1;
					}
					else if (deltaX == -1 && deltaY == -1)
					{
						deltaX = 0;
					}
					if (initialDeltaX != deltaX || initialDeltaY != deltaY)
					{
						continue;
					}
				}
				if (initialX == x && initialY == y)
				{
					int[] pointArray = new int[pointList.size()];
					for (int i = 0; i < pointArray.length; i++)
					{
						pointArray[i] = pointList.get(i);
					}
					Region r = new Region();
					r.add(pointArray);
					return r;
				}
				break;
			}
		}
	}
	
	private void doEventLoop()
	{
		// readAndDispatch returns false when no event is pending, and only then is loginStatus
		// checked. Example: the worker sets 1 and calls wake(); sleep returns, the next empty
		// readAndDispatch leads to loginSuccess, and break leaves the loop. With 2, the form is
		// re-enabled and the loop sleeps until the next event.
		Shell splash = getSplash();
		while (!fAuthenticated)
		{
			if (!splash.getDisplay().readAndDispatch())
			{
				if (loginStatus == 1)
				{
					loginSuccess();
					break;
				}
				else if (loginStatus == 2)
				{
					loginFailure();
				}
				splash.getDisplay().sleep();
			}
		}
	}

	private void createUIListeners()
	{
		createUIListenersButtonOK();
		createUIListenersButtonCancel();
		createUIListenersReturnOK();
	}

	private void createUIListenersButtonCancel()
	{
		fButtonCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				handleButtonCancelWidgetSelected();
			}
		});
	}

	private void handleButtonCancelWidgetSelected()
	{
		// Closing the display and calling System.exit(0) ends the whole application, not just the
		// splash.
		getSplash().getDisplay().close();
		System.exit(0);
	}

	private void createUIListenersButtonOK()
	{
		fButtonOK.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				handleButtonOKWidgetSelected();
			}
		});
	}

	private void createUIListenersReturnOK()
	{
		// Return in the password field starts a login the same way the Login button does.
		fTextPassword.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent e)
			{
				if (e.detail == SWT.TRAVERSE_RETURN)
				{
					handleButtonOKWidgetSelected();
				}
			}
		});
	}

	private void handleButtonOKWidgetSelected()
	{
		// Both values are passed exactly as typed, empty strings included; nothing is checked
		// here.
		String username = fTextUsername.getText();
		String password = fTextPassword.getText();
		authenticate(username, password);
	}

	/**
	 * GridLayout places children in creation order, two columns per row, so this order is the
	 * screen order. The blank label spans 1 column, and the 2-column password label cannot fit
	 * beside it, so the blank label gets a row of its own. The progress label and bar, 1 column
	 * each, share the last row.
	 */
	private void createUI()
	{
		// Controls
		createUICompositeLogin();
		createUICompositeBlank();
		createUILabelUserName();
		createUITextUserName();
		createUILabelBlank();
		createUILabelPassword();
		createUITextPassword();
		createUIButtons();
		createUIProgressLabel();
		createUIProgressBar();

        // Brand the OK button as the default button
		getSplash().setDefaultButton(fButtonOK);

		GridLayout gl = new GridLayout();
		gl.numColumns = F_COLUMN_COUNT;
		fCompositeLogin.setLayout(gl);
	}

	private void createUIProgressBar()
	{
		// Hidden until toggleProgress(true); it fills the width of its column.
		progressBar = new ProgressBar(fCompositeLogin, SWT.INDETERMINATE);
		GridData gd = new GridData(SWT.NONE, SWT.NONE, false, false);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		progressBar.setLayoutData(gd);
		progressBar.setVisible(false);
	}

	private void createUIProgressLabel()
	{
		progressLabel = new Label(fCompositeLogin, SWT.NONE);
		progressLabel.setText("Authenticating...");
		progressLabel.setFont(TWThemeResources.defaultFontBold);
		progressLabel.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR_LIGHT));
		GridData gd = new GridData();
		progressLabel.setLayoutData(gd);
		progressLabel.setVisible(false);
	}

	private void createUIButtons()
	{
		Composite buttonsPanel = new Composite(fCompositeLogin, SWT.NONE);
		GridData data = new GridData();
		data.horizontalAlignment = SWT.BEGINNING;
		data.horizontalSpan = 2;
		buttonsPanel.setLayoutData(data);
		GridLayout gl = new GridLayout();
		gl.numColumns = F_COLUMN_COUNT;
		buttonsPanel.setLayout(gl);

		fButtonOK = new Button(buttonsPanel, SWT.PUSH);
		fButtonOK.setText("Login");
		data = new GridData();
		data.widthHint = 60;
		fButtonOK.setLayoutData(data);

		fButtonCancel = new Button(buttonsPanel, SWT.PUSH);
		fButtonCancel.setText("Cancel");
		data = new GridData();
		data.widthHint = 60;
		fButtonCancel.setLayoutData(data);
	}

	private void createUILabelBlank()
	{
		Label label = new Label(fCompositeLogin, SWT.NONE);
		label.setVisible(true);
		// A height-3 font using the name of the theme's small font, which makes this label a thin
		// gap between the user name field and the password label.
		Font smallFont = new Font(null, TWThemeResources.smallFont.getFontData()[0].getName(), 3, SWT.NONE);
		label.setFont(smallFont);
	}

	private void createUITextPassword()
	{
		fTextPassword = new Text(fCompositeLogin, SWT.BORDER | SWT.PASSWORD);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		fTextPassword.setLayoutData(data);
	}

	private void createUILabelPassword()
	{
		labelPassword = new Label(fCompositeLogin, SWT.NONE);
		labelPassword.setText("Password");
		labelPassword.setFont(TWThemeResources.defaultFontBold);
		labelPassword.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR_LIGHT));
		GridData data = new GridData();
		data.horizontalSpan = 2;
		labelPassword.setLayoutData(data);
	}

	private void createUITextUserName()
	{
		fTextUsername = new Text(fCompositeLogin, SWT.BORDER);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		fTextUsername.setLayoutData(data);
	}

	private void createUILabelUserName()
	{
		labelUsername = new Label(fCompositeLogin, SWT.NONE);
		labelUsername.setText("User Name");
		labelUsername.setFont(TWThemeResources.defaultFontBold);
		labelUsername.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR_LIGHT));
		GridData data = new GridData();
		data.horizontalSpan = 2;
		labelUsername.setLayoutData(data);
	}

	private void createUICompositeBlank()
	{
		Composite spanner = new Composite(fCompositeLogin, SWT.NONE);
		// Grabs extra width and height; since it is the first row, it takes the spare height and
		// pushes the fields toward the bottom of the splash.
		GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
		data.horizontalSpan = 2;
		spanner.setLayoutData(data);
	}

	private void createUICompositeLogin()
	{
		fCompositeLogin = new Composite(getSplash(), SWT.NULL);
		// Children with no background of their own show the splash's background image through this
		// composite.
		fCompositeLogin.setBackgroundMode(SWT.INHERIT_DEFAULT);
	}

	private void configureUISplash()
	{
		// Configure layout
		FillLayout layout = new FillLayout();
		// FillLayout margins inset the login composite 127 pixels on the left and right and 10
		// pixels at the top and bottom.
		layout.marginHeight = 10;
		layout.marginWidth = 127;
		getSplash().setLayout(layout);
		getSplash().setBackgroundMode(SWT.INHERIT_DEFAULT);
	}
	
	/**
	 * true disables every input and shows the progress row; false does the reverse. layout() runs
	 * again because visibility changed.
	 */
	private void toggleProgress(boolean state)
	{
		fTextUsername.setEnabled(!state);
		fTextPassword.setEnabled(!state);
		fButtonOK.setEnabled(!state);
		fButtonCancel.setEnabled(!state);
		progressLabel.setVisible(state);
		progressBar.setVisible(state);
		fCompositeLogin.layout();
	}
	
	/**
	 * Hides the form and sets the flag that ends doEventLoop; the warning dialog blocks until it
	 * is dismissed.
	 */
	private void loginSuccess()
	{
		toggleProgress(false);
		fCompositeLogin.setVisible(false);
		fAuthenticated = true;
		loginStatus = -1;
		if (loginWarning != null)
			MessageDialog.openWarning(getSplash(), "Warning", loginWarning);
	}

	/**
	 * Re-enables the form for another try; the fields keep what was typed.
	 */
	private void loginFailure()
	{
		toggleProgress(false);
		loginStatus = -1;
		if (loginError != null)
			MessageDialog.openError(getSplash(), "Error", loginError.getMessage());
	}

	@Override
	public void dispose()
	{
		// The background image from replaceSplash is read and disposed before super.dispose(),
		// while the splash shell can still be queried.
		Image loginBackground = getSplash().getBackgroundImage();
		if (loginBackground != null && !loginBackground.isDisposed())
		{
			loginBackground.dispose();
		}

		super.dispose();
		
		if (icon != null && !icon.isDisposed())
		{
			icon.dispose();
		}
		if (backgroundRegion != null && !backgroundRegion.isDisposed())
		{
			backgroundRegion.dispose();
		}
	}
	
	private void authenticate(String username, String password)
	{
		// The server address comes from the standard JNDI provider URL property, which may be null
		// if it is not set.
		String providerUrl = System.getProperty("java.naming.provider.url");
		toggleProgress(true);
		// A new thread for each attempt keeps the UI thread free to run the event loop and show
		// progress; the inputs stay disabled until the result is handled.
		new Thread(new Authenticate(providerUrl, username, password)).start();
	}
	
	private class Authenticate implements Runnable
	{
		private String providerUrl;
		private String username;
		private String password;
		
		public Authenticate(String providerUrl, String username, String password)
		{
			this.providerUrl = providerUrl;
			this.username = username;
			this.password = password;
		}
		
		/**
		 * Runs off the UI thread and touches no widgets. The message field is written before the
		 * status code that tells the loop to read it. Catching Throwable turns any failure into
		 * status 2, and its message is shown. wake() makes the UI thread's sleep return so the
		 * status is seen.
		 */
		public void run()
		{
			try
			{
				InteractiveSplashHandler.this.loginWarning = ServerPlugin.getDefault().authenticate(providerUrl, username, password);
				InteractiveSplashHandler.this.loginStatus = 1;
			}
			catch (Throwable t)
			{
				InteractiveSplashHandler.this.loginError = t;
				InteractiveSplashHandler.this.loginStatus = 2;
			}
			
			getSplash().getDisplay().wake();
		}
	}
}
