// Stand-in for the ORB's PortableRemoteObject delegate: narrows the stand-in server's home references to homes.
package standin.server;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

/**
 * Named by javax.rmi.CORBA.PortableRemoteObjectClass. Narrowing a HomeReference to an EJB home
 * interface gives that home of the stand-in server; anything else narrows by a plain type check.
 */
public class StandinRemoteObjects implements PortableRemoteObjectDelegate {

    public Object narrow(Object narrowFrom, Class narrowTo) throws ClassCastException {
        if (narrowFrom instanceof HomeReference && narrowTo != null && narrowTo.isInterface()) {
            return Beans.home(((HomeReference) narrowFrom).beanName, narrowTo);
        }
        if (narrowFrom == null || narrowTo == null || narrowTo.isInstance(narrowFrom)) {
            return narrowFrom;
        }
        throw new ClassCastException(narrowFrom.getClass().getName() + " is not a " + narrowTo.getName());
    }

    /**
     * This exports nothing, and toStub gives the object itself; a real ORB makes the object
     * remotely callable and hands out a stub for it.
     */
    public void exportObject(Remote obj) throws RemoteException {
    }

    public Remote toStub(Remote obj) throws NoSuchObjectException {
        return obj;
    }

    public void unexportObject(Remote obj) throws NoSuchObjectException {
    }

    public void connect(Remote target, Remote source) throws RemoteException {
    }
}
