/*
 * Stand-in for the BelbeRia console that hosts the plug-ins, doing its part and no more: it opens
 * the stand-in session on a data file, reads the plugin.xml files on the class path, creates the
 * classes they register and, for one object, does what the console does:
 *   tabs         a window with the registered object tabs that accept the object
 *   action       the popup actions for the object: whether each is enabled, and runs it when it is
 *   details      asks the details providers for the object's details
 *   perspective  prints the layout of the registered perspectives
 * It stands in for the workbench page as well, opening each view in a window of its own.
 * Usage: Console <data file> <object id> tabs|action|details|perspective
 */
package org.belberia.ui.eclipse.console;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.belberia.client.NXCSession;
import org.belberia.client.objects.GenericObject;
import org.belberia.ui.eclipse.objectview.api.ObjectDetailsProvider;
import org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab;
import org.belberia.ui.eclipse.shared.ConsoleSharedData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Console
{
	private static final String[] PLACES = { "", "LEFT", "RIGHT", "TOP", "BOTTOM" };

	private interface Answer
	{
		Object answer(Method method, Object[] args) throws Exception;
	}

	private final Display display;
	private final List<Document> plugins = new ArrayList<Document>();
	private final Map<String, Shell> viewWindows = new HashMap<String, Shell>();
	private IWorkbenchPage page;
	private IWorkbenchWindow window;
	private ViewPart objectView;

	/**
	 * Reads the plugin.xml files on the class path
	 */
	public Console(Display display) throws Exception
	{
		this.display = display;
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		for(URL url : Collections.list(getClass().getClassLoader().getResources("plugin.xml")))
			try (InputStream in = url.openStream())
			{
				plugins.add(builder.parse(in));
			}
		page = stub(IWorkbenchPage.class, (m, a) -> (m.getName().equals("showView") && (a.length == 3)) ? showView((String)a[0], (String)a[1]) : null);
		window = stub(IWorkbenchWindow.class, (m, a) -> m.getName().equals("getActivePage") ? page : null);
		objectView = new ViewPart() {
			@Override
			public void createPartControl(Composite parent)
			{
			}

			@Override
			public void setFocus()
			{
			}
		};
		objectView.init(site("org.belberia.ui.eclipse.objectview.view.tabbed_object_view", null));
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
			throw new IllegalArgumentException("Usage: Console <data file> <object id> tabs|action|details|perspective");
		ConsoleSharedData.setSession(new NXCSession(new File(args[0])));
		GenericObject object = ConsoleSharedData.getSession().findObjectById(Long.parseLong(args[1]));
		if ((object == null) && !args[2].equals("perspective"))
			throw new IllegalArgumentException("No object " + args[1] + " in " + args[0]);
		Display display = new Display();
		Console console = new Console(display);
		switch(args[2])
		{
			case "tabs" -> console.showTabs(object);
			case "action" -> console.runActions(object);
			case "details" -> console.provideDetails(object);
			case "perspective" -> console.showPerspectives();
			default -> throw new IllegalArgumentException("Unknown mode " + args[2]);
		}
		while(display.getShells().length > 0)
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}

	/**
	 * A window with the object tabs that accept the object
	 */
	public void showTabs(GenericObject object)
	{
		Shell shell = new Shell(display);
		shell.setText(object.getObjectName());
		shell.setLayout(new FillLayout());
		TabFolder folder = new TabFolder(shell, SWT.TOP);
		for(Element e : extensions("org.belberia.ui.eclipse.objectview.tabs", "tab"))
		{
			ObjectTab tab = (ObjectTab)create(e);
			if (!tab.showForObject(object))
				continue;
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(e.getAttribute("name"));
			Composite content = new Composite(folder, SWT.NONE);
			item.setControl(content);
			tab.createTab(objectView, content);
			tab.objectChanged(object);
		}
		if (folder.getItemCount() == 0)
		{
			System.out.println("No object tab for " + object.getObjectName());
			shell.dispose();
			return;
		}
		shell.setSize(1100, 450);
		shell.open();
	}

	/**
	 * The popup actions for the object selected alone
	 */
	public void runActions(GenericObject object) throws Exception
	{
		for(Element e : extensions("org.eclipse.ui.popupMenus", "action"))
		{
			String label = e.getAttribute("label");
			if (!Class.forName(((Element)e.getParentNode()).getAttribute("objectClass")).isInstance(object))
			{
				System.out.println(label + ": not offered for " + object.getObjectName());
				continue;
			}
			IObjectActionDelegate delegate = (IObjectActionDelegate)create(e);
			Action action = new Action(label) {
			};
			delegate.setActivePart(action, objectView);
			delegate.selectionChanged(action, new StructuredSelection(object));
			System.out.println(label + ": " + (action.isEnabled() ? "enabled" : "disabled") + " for " + object.getObjectName());
			if (action.isEnabled())
				delegate.run(action);
		}
	}

	/**
	 * Asks the details providers for the object's details
	 */
	public void provideDetails(GenericObject object)
	{
		for(Element e : extensions("org.belberia.ui.eclipse.objectview.objectDetailsProvider", "provider"))
		{
			ObjectDetailsProvider provider = (ObjectDetailsProvider)create(e);
			boolean can = provider.canProvideDetails(object);
			System.out.println(e.getAttribute("class") + (can ? ": details for " : ": no details for ") + object.getObjectName());
			if (can)
				provider.provideDetails(object, objectView);
		}
	}

	/**
	 * Prints the layout each registered perspective makes
	 */
	public void showPerspectives()
	{
		for(Element e : extensions("org.eclipse.ui.perspectives", "perspective"))
		{
			System.out.println(e.getAttribute("name") + " (" + e.getAttribute("id") + ")");
			((IPerspectiveFactory)create(e)).createInitialLayout(printer(IPageLayout.class, "  "));
		}
	}

	/**
	 * The workbench page's showView: the view registered for the id in a window of its own, or
	 * the one already open for the same id and secondary id
	 */
	private IViewPart showView(String id, String secondaryId) throws PartInitException
	{
		String key = id + ":" + secondaryId;
		Shell shell = viewWindows.get(key);
		if ((shell != null) && !shell.isDisposed())
		{
			shell.forceActive();
			return (IViewPart)shell.getData();
		}
		Element e = extensions("org.eclipse.ui.views", "view").stream().filter(v -> v.getAttribute("id").equals(id)).findFirst()
				.orElseThrow(() -> new PartInitException("No view " + id));
		ViewPart view = (ViewPart)create(e);
		view.init(site(id, secondaryId));
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setData(view);
		view.createPartControl(shell);
		shell.setText(view.getPartName());
		shell.setSize(1200, 850);
		shell.open();
		viewWindows.put(key, shell);
		return view;
	}

	private IViewSite site(String id, String secondaryId)
	{
		return stub(IViewSite.class, (m, a) -> switch(m.getName())
		{
			case "getId" -> id;
			case "getSecondaryId" -> secondaryId;
			case "getPage" -> page;
			case "getWorkbenchWindow" -> window;
			default -> null;
		});
	}

	/**
	 * A layout that prints each call, with the places by name
	 */
	private static <T> T printer(Class<T> type, String prefix)
	{
		return stub(type, (m, a) -> {
			List<String> args = new ArrayList<String>();
			for(Object arg : a)
				args.add(((arg instanceof Integer) && m.getName().startsWith("create")) ? PLACES[(Integer)arg] : String.valueOf(arg));
			System.out.println(prefix + m.getName() + "(" + String.join(", ", args) + ")");
			return m.getReturnType().isInterface() ? printer(m.getReturnType(), prefix + "  " + a[0] + ": ") : null;
		});
	}

	/**
	 * An implementation of an interface whose methods give the answer's result, or nothing
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, Answer answer)
	{
		return (T)Proxy.newProxyInstance(Console.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, a) -> {
			switch(m.getName())
			{
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == a[0];
				case "toString":
					return type.getSimpleName();
			}
			Object result = answer.answer(m, (a != null) ? a : new Object[0]);
			Class<?> r = m.getReturnType();
			return ((result == null) && r.isPrimitive() && (r != void.class)) ? Array.get(Array.newInstance(r, 1), 0) : result;
		});
	}

	private List<Element> extensions(String point, String tag)
	{
		List<Element> elements = new ArrayList<Element>();
		for(Document plugin : plugins)
		{
			NodeList extensions = plugin.getElementsByTagName("extension");
			for(int i = 0; i < extensions.getLength(); i++)
			{
				Element extension = (Element)extensions.item(i);
				NodeList l = extension.getElementsByTagName(tag);
				for(int j = 0; point.equals(extension.getAttribute("point")) && (j < l.getLength()); j++)
					elements.add((Element)l.item(j));
			}
		}
		return elements;
	}

	private static Object create(Element e)
	{
		try
		{
			return Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
		}
		catch(ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
