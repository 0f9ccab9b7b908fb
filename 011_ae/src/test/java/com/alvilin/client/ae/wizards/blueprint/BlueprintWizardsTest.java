/*
 * Drives the publish and update wizards inside a real WizardDialog that does not block, with the
 * Blueprint manager replaced by a dynamic proxy. Before each step a test queues answers in logins
 * and sets publishAnswer, then presses Next; the proxy records every call, method name first, in
 * calls, so the test can check the arguments the wizards passed. The proxy reaches the wizards
 * through a new Registry built on a Spring context, and restore() disposes the dialog's shells and
 * puts the previous Registry back. A queued answer that is an Exception is thrown instead of
 * returned, which is how failed logins are simulated.
 */
package com.alvilin.client.ae.wizards.blueprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.ae.BlueprintPluginActivator;
import com.alvilin.client.ae.preferences.BlueprintPreferenceConstants;
import com.alvilin.client.ae.preferences.BlueprintPreferenceInitializer;
import com.alvilin.client.delegate.BlueprintManagerDelegate;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The publish and update wizards as the library's Blueprint actions open them: the login page logs
 * in through the Blueprint manager, several accounts lead to the account page, the validation page
 * asks the server to check the export.
 */
public class BlueprintWizardsTest {

    /** The plug-in with an in-memory store in place of the workspace's (there is no OSGi bundle here). */
    private static class Plugin extends BlueprintPluginActivator {
        private final IPreferenceStore store = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return store;
        }
    }

    /**
     * A WizardDialog whose open() returns at once, so the test can keep driving it; next() runs
     * the protected nextPressed, the same step the Next button takes.
     */
    private static class Dialog extends WizardDialog {
        Dialog(IWizard wizard) {
            // The dialog gets its own parent shell here, which restore() reaches again through
            // getParent().
            super(new Shell(Display.getDefault()), wizard);
            setBlockOnOpen(false);
        }

        void next() {
            nextPressed();
        }
    }

    private Registry previous;
    private Dialog dialog;
    /**
     * Answers for login calls, taken from the front; a login with nothing queued makes removeFirst
     * throw inside the proxy.
     */
    private final LinkedList<Object> logins = new LinkedList<Object>();
    /**
     * Each proxy call in order, as the method name followed by its arguments, e.g. [login, url,
     * user id, password, account].
     */
    private final List<List<Object>> calls = new ArrayList<List<Object>>();
    /**
     * Returned by every publish call; methods other than login and publish answer null.
     */
    private Object publishAnswer;

    @Before
    public void registerBlueprintManager() {
        // Creates the default display before any shell or widget is made.
        Display.getDefault();
        // Saved so restore() can reinstate it once this test's Registry is no longer needed.
        previous = Registry.getInstance();
        new Plugin();
        new BlueprintPreferenceInitializer().initializeDefaultPreferences();
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { BlueprintManagerDelegate.class },
                (proxy, method, args) -> {
                    // The arguments go into a mutable list so the method name can be put in front
                    // of them.
                    List<Object> call = new ArrayList<Object>(Arrays.asList(args));
                    call.add(0, method.getName());
                    calls.add(call);
                    Object answer = method.getName().equals("login") ? logins.removeFirst()
                            : method.getName().equals("publish") ? publishAnswer : null;
                    // A queued exception is thrown from the proxy, so the wizard sees a failing
                    // call rather than a result.
                    if (answer instanceof Exception)
                        throw (Exception) answer;
                    return answer;
                });
        StaticApplicationContext context = new StaticApplicationContext();
        // The proxy is registered as a singleton under the delegate's bean name so that lookups
        // through the Registry return it.
        context.getBeanFactory().registerSingleton("ejbDelegate.BlueprintManagerDelegate", delegate);
        // A StaticApplicationContext has to be refreshed before it can hand out its beans.
        context.refresh();
        new Registry().setApplicationContext(context);
    }

    @After
    public void restore() {
        // Disposing the parent shell made in Dialog's constructor also disposes the dialog's own
        // shell, which is its child.
        if (dialog != null)
            dialog.getShell().getParent().getShell().dispose();
        Registry.setInstance(previous);
    }

    /**
     * Wraps a login result in a session; accounts are the choices offered with MULTI_ACCOUNT, and
     * message is the error text shown for FAILED.
     */
    private static BlueprintSession session(LoginResult.Status status, String account, List<String> accounts, String message) {
        return new BlueprintSession(new LoginResult(status, account, accounts, message));
    }

    /**
     * The name is fixed and only the account varies; the update wizard logs in with this account.
     */
    private BlueprintSubscription subscription(String account) {
        BlueprintSubscription subscription = new BlueprintSubscription();
        subscription.setName("Orders");
        subscription.setAccount(account);
        return subscription;
    }

    private SyncBlueprintSubscriptionWizard openPublishWizard(BlueprintSubscription subscription) {
        SyncBlueprintSubscriptionWizard wizard = new SyncBlueprintSubscriptionWizard();
        // The subscription reaches the wizard as the selected element.
        wizard.init(null, new StructuredSelection(subscription));
        dialog = new Dialog(wizard);
        // Returns at once because blocking is off, with the login page showing.
        dialog.open();
        return wizard;
    }

    private static Text text(Control control, int index) {
        return find(control, Text.class).get(index);
    }

    private static <T extends Control> List<T> find(Control control, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(control))
            found.add(type.cast(control));
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                found.addAll(find(child, type));
        return found;
    }

    /**
     * Runs pending UI events until none are left, so work a page has queued on the display is done
     * before the test reads its fields.
     */
    private static void dispatch() {
        while (Display.getDefault().readAndDispatch()) {
        }
    }

    @Test
    public void publishingLogsInWithTheChosenAccountValidatesAndTakesALabel() {
        BlueprintSubscription subscription = subscription("acme");
        SyncBlueprintSubscriptionWizard wizard = openPublishWizard(subscription);
        SyncBlueprintSubscriptionModel model = (SyncBlueprintSubscriptionModel) wizard.getTWModelObject();
        assertSame(subscription, model.getBlueprintSubscription());

        IWizardPage login = dialog.getCurrentPage();
        assertEquals("https://modeler.example", login.getDescription());
        assertEquals("name@example.com", text(login.getControl(), 0).getText());
        // Next stays disabled until the password field, text index 1, is filled in.
        assertFalse(login.canFlipToNextPage());
        text(login.getControl(), 1).setText("secret");
        assertTrue(login.canFlipToNextPage());

        // The first login answers with two accounts and no chosen one, which sends the dialog to
        // the account page instead of validation.
        logins.add(session(LoginResult.Status.MULTI_ACCOUNT, null, Arrays.asList("acme", "globex"), null));
        dialog.next();
        IWizardPage accountPage = dialog.getCurrentPage();
        assertEquals(SelectBlueprintAccountPage.PAGE_NAME, accountPage.getName());
        Combo accounts = find(accountPage.getControl(), Combo.class).get(0);
        assertEquals(Arrays.asList("acme", "globex"), Arrays.asList(accounts.getItems()));
        // The first account in the list is preselected.
        assertEquals("acme", accounts.getText());
        accounts.select(1);

        // The second login, made with the account chosen on the combo, succeeds, and the publish
        // answer is then read by the validation page as it opens.
        BlueprintSession chosen = session(LoginResult.Status.OK, "globex", null, null);
        logins.add(chosen);
        publishAnswer = "{\"status\":\"ok\",\"warnings\":[]}";
        dialog.next();
        // calls.get(0) is the first login; calls.get(1) is the second, now with the chosen account
        // as its last argument.
        assertEquals(Arrays.asList("login", model.getServerUrl(), "name@example.com", "secret", "globex"), calls.get(1));
        assertSame(chosen, model.getBlueprintSession());
        assertEquals("globex", model.getAccount());

        WizardPage validation = (WizardPage) dialog.getCurrentPage();
        assertEquals(FeatureSupportValidationPage.PAGE_NAME, validation.getName());
        // a dry run of the publish, with the icon mappers on the session
        assertEquals(Arrays.asList("publish", chosen, subscription.getVersioningContext(), subscription.getId(), null, false), calls.get(2));
        assertSame(BlueprintUtils.ICON_URL_MAPPER, chosen.getAttribute("iconUrlMapper"));
        assertSame(BlueprintUtils.DROP_ICON_URL_MAPPER, chosen.getAttribute("dropIconUrlMapper"));
        assertEquals("Blueprint validation finished successfully.", validation.getMessage());
        assertTrue(validation.canFlipToNextPage());
        // Finishing stays disabled on the validation page; it becomes possible only on the comment
        // page.
        assertFalse(wizard.canFinish());

        dialog.next();
        IWizardPage comment = dialog.getCurrentPage();
        // Pending UI events are run before the label field is used.
        dispatch();
        text(comment.getControl(), 0).setText("Second draft");
        // Text typed into the field goes straight into the model's label.
        assertEquals("Second draft", model.getLabel());
        assertTrue(wizard.canFinish());
        // an error on the last page, or a blank password, blocks finishing
        ((WizardPage) comment).setErrorMessage("no");
        assertFalse(wizard.canFinish());
        ((WizardPage) comment).setErrorMessage(null);
        // A password of blanks counts as none, so finishing is disabled again.
        model.setPassword(" ");
        assertFalse(wizard.canFinish());
    }

    @Test
    public void aFailedLoginStaysOnThePageAndAnOkOneGoesStraightToValidation() {
        SyncBlueprintSubscriptionWizard wizard = openPublishWizard(subscription("acme"));
        SyncBlueprintSubscriptionModel model = (SyncBlueprintSubscriptionModel) wizard.getTWModelObject();
        WizardPage login = (WizardPage) dialog.getCurrentPage();
        // On this page text 0 is the user id and text 1 the password.
        text(login.getControl(), 0).setText("bob");
        text(login.getControl(), 1).setText("wrong");

        logins.add(session(LoginResult.Status.FAILED, null, null, "Bad password"));
        dialog.next();
        // A FAILED login keeps the login page and shows the result's message as its error.
        assertSame(login, dialog.getCurrentPage());
        assertEquals("Bad password", login.getErrorMessage());
        // The model still has the default user id and no password, so it is written only after a
        // login succeeds.
        assertEquals("name@example.com", model.getUserId());
        assertNull(model.getPassword());

        // a login that throws (no Blueprint server) also stays and says why
        logins.add(new AlraNoException("unreachable"));
        dialog.next();
        assertSame(login, dialog.getCurrentPage());
        // The message of the thrown exception becomes the page's error.
        assertEquals("unreachable", login.getErrorMessage());

        logins.add(session(LoginResult.Status.OK, "acme", null, null));
        publishAnswer = "{\"status\":\"ok\",\"warnings\":[]}";
        dialog.next();
        // A successful login clears the earlier error.
        assertNull(login.getErrorMessage());
        assertEquals(FeatureSupportValidationPage.PAGE_NAME, dialog.getCurrentPage().getName());
        assertEquals("bob", model.getUserId());
        assertEquals("wrong", model.getPassword());
        assertEquals("acme", model.getAccount());
    }

    @Test
    public void theValidationAnswerDecidesWhetherPublishingMayGoOn() {
        openPublishWizard(subscription("acme"));
        text(dialog.getCurrentPage().getControl(), 1).setText("secret");
        logins.add(session(LoginResult.Status.OK, "acme", null, null));
        // An error answer with a message; the validation page shows it after a fixed prefix.
        publishAnswer = "{\"status\":\"error\",\"message\":\"Quota exceeded\"}";
        dialog.next();
        FeatureSupportValidationPage validation = (FeatureSupportValidationPage) dialog.getCurrentPage();
        assertEquals("Blueprint validation failed: Quota exceeded", validation.getMessage());
        assertEquals(WizardPage.ERROR, validation.getMessageType());
        // An error answer disables Next.
        assertFalse(validation.canFlipToNextPage());

        // handleResult can be called again with another answer, and each call decides anew whether
        // Next is allowed.
        validation.handleResult("{\"status\":\"ok\",\"warnings\":[]}");
        assertTrue(validation.canFlipToNextPage());
        // An error answer without a message falls back to "Unknown reason."
        validation.handleResult("{\"status\":\"error\"}");
        assertEquals("Blueprint validation failed: Unknown reason.", validation.getMessage());
        assertFalse(validation.canFlipToNextPage());
        validation.handleResult("<html>Gateway timeout</html>");
        // Text that is not JSON yields a server error message; the actual message is passed as the
        // assertion text so a failure shows it.
        assertTrue(validation.getMessage(), validation.getMessage().startsWith("Blueprint server error: "));
        assertFalse(validation.canFlipToNextPage());
    }

    @Test
    public void updatingLogsInWithTheSubscriptionsAccountAndFinishesOnlyOnSuccess() {
        // The update wizard takes the subscription directly and opens on its login page.
        UpdateBlueprintSubscriptionWizard wizard = new UpdateBlueprintSubscriptionWizard(subscription("globex"));
        dialog = new Dialog(wizard);
        dialog.open();
        IWizardPage login = dialog.getCurrentPage();
        assertFalse(wizard.canFinish());
        text(login.getControl(), 1).setText("secret");
        // Finishing needs only a password here.
        assertTrue(wizard.canFinish());
        logins.add(session(LoginResult.Status.FAILED, null, null, "Locked"));
        // performFinish itself makes the login and returns false when the login fails.
        assertFalse(wizard.performFinish());
        // The login carries the subscription's own account as its last argument, so no account
        // page is needed.
        assertEquals(Arrays.asList("login", ((BlueprintSubscriptionModel) wizard.getTWModelObject()).getServerUrl(),
                "name@example.com", "secret", "globex"), calls.get(0));
        assertEquals("Locked", ((WizardPage) login).getErrorMessage());

        // a server URL that does not parse stops the wizard before it opens
        BlueprintPluginActivator.getDefault().getPreferenceStore().setValue(BlueprintPreferenceConstants.BLUEPRINT_URL, "modeler");
        try {
            // Creating the wizard with that URL throws IllegalStateException.
            new UpdateBlueprintSubscriptionWizard(subscription("globex"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
