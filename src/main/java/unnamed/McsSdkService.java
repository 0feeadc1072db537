/*
 * Defines a Binder interface with a single call, dispatchBundle, which carries an optional Bundle
 * between processes. The stub reads incoming transactions and calls its own dispatchBundle.
 * asInterface returns the local object when the binder lives in this process; otherwise it wraps
 * the binder in a proxy. The proxy writes the descriptor token, a presence flag and the Bundle
 * into a Parcel. A process-wide default implementation receives calls that the remote side reports
 * as unhandled. A no-op class with a null binder is also provided.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for com.mcs.aidl.IMcsSdkService.
 */
public interface McsSdkService extends IInterface {
	void dispatchBundle(Bundle bundle) throws RemoteException;

	/**
	 * Local-side stub that receives incoming transactions.
	 */
	abstract class McsSdkServiceStub extends Binder implements McsSdkService {
		static final int TRANSACTION_dispatchBundle = IBinder.FIRST_CALL_TRANSACTION;

		private static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

		public McsSdkServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Only the first non-null implementation is accepted. Later calls, and calls with null,
		 * return false and leave the stored one unchanged.
		 */
		public static boolean setDefaultImpl(McsSdkService impl) {
			if (McsSdkServiceProxy.sInstance != null) {
				return false;
			}
			if (impl != null) {
				McsSdkServiceProxy.sInstance = impl;
				return true;
			}
			return false;
		}

		/**
		 * Cast an IBinder object into an com.mcs.aidl.IMcsSdkService interface,
		 * generating a proxy if needed.
		 */
		public static McsSdkService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof McsSdkService) {
				return (McsSdkService) iin;
			}
			return new McsSdkServiceProxy(obj);
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
				throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_dispatchBundle:
					data.enforceInterface(DESCRIPTOR);
					Bundle _arg0;
					// A leading int of 0 means the caller passed null. Any other value means a
					// Bundle follows, which matches how the proxy writes it.
					if ((0 != data.readInt())) {
						_arg0 = Bundle.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.dispatchBundle(_arg0);
					reply.writeNoException();
					return true;
			}
			// Unknown transaction codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		public static McsSdkService getDefaultImpl() {
			return McsSdkServiceProxy.sInstance;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class McsSdkServiceProxy implements McsSdkService {
			private IBinder mRemote;

			McsSdkServiceProxy(IBinder remote) {
				mRemote = remote;
			}

			public static McsSdkService sInstance;

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void dispatchBundle(Bundle bundle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((bundle != null)) {
						_data.writeInt(1);
						bundle.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_dispatchBundle, _data, _reply, 0);
					// Fall back to the default implementation when the remote call was not handled
					if (!_status && McsSdkServiceStub.getDefaultImpl() != null) {
						McsSdkServiceStub.getDefaultImpl()
								.dispatchBundle(bundle);
						return;
					}
					// Rethrows any exception that the remote side wrote into the reply.
					_reply.readException();
				} finally {
					// Both parcels come from the pool and are returned on every path, including
					// the early return after the fallback.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	/**
	 * No-op implementation with a null binder.
	 */
	class EmptyMcsSdkService implements McsSdkService {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void dispatchBundle(Bundle bundle) throws RemoteException {
		}
	}
}
