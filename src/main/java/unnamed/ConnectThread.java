/*
 * Opens an RFCOMM connection to a Bluetooth device for a BluetoothController on a background
 * thread. The constructor creates the native socket. run() cancels discovery and calls connect();
 * on IOException it retries once through a FallbackSocketWrapper after a 500 ms pause. If the
 * retry fails, the socket is closed, the controller is set to state 0 and handler message 7
 * carries a toast. On success, connected() replaces any running ConnectionReader with a new one on
 * this socket, sends message 6 with the device name and sets state 3. Controller fields are only
 * changed while holding the controller's lock.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.IOException;

/**
 * 尝试与蓝牙设备建立连接的线程。
 */

public class ConnectThread extends Thread {

    //用于连接的套接字。不是final，因为
    //如果connect（）失败，需要换成备用套接字
    public BluetoothController.BluetoothSocketWrapper socket;

    public final BluetoothDevice device;
    public final BluetoothController service;

    public ConnectThread(BluetoothController service, BluetoothDevice device) {
        this.device = device;
        this.service = service;
        BluetoothSocket tempSocket = null;
        //通过连接为设备获取BluetoothSocket
        //`BluetoothDevice'
        try {
            // This only builds the socket; no connection is attempted until run() calls connect().
            tempSocket = device.createRfcommSocketToServiceRecord(AppConstants.sppUuid);
        } catch (IOException e) {
            service.log("IOException: Socket create() failed\n");
            cancel();
        } catch (NullPointerException err) {
            cancel();
        }
        this.socket = new BluetoothController.NativeSocketWrapper(tempSocket);
    }

    @Override
    public void run() {
        setName("ConnectThread");

        // Set to false only when the fallback attempt fails; it decides between the failure path
        // and connected().
        boolean socketSuccess = true;

        //取消设备发现
        if (AppState.getInstance().bluetoothAdapter != null)
            AppState.getInstance().bluetoothAdapter.cancelDiscovery();

        try {
            socket.connect();
        } catch (IOException ioException) {
            //改用备用套接字再试一次
            try {
                // The fallback wraps the same native socket the first connect() failed on; the
                // cast relies on the constructor having stored a NativeSocketWrapper.
                socket = new FallbackSocketWrapper(((BluetoothController.NativeSocketWrapper) socket).socket);
                Thread.sleep(500);
                socket.connect();

                service.log("IOException: FallbackBluetoothSocket success");

            } catch (BluetoothController.FallbackException e1) {
                // Thrown while building the fallback wrapper, so no second connect() was made.
                socketSuccess = false;
                service.log("FallbackException: Could not initialize FallbackBluetoothSocket classes.\n");
            } catch (InterruptedException e1) {
                socketSuccess = false;
                service.log(new StringBuilder().append("InterruptedException: ").append(e1.getMessage()).toString());
            } catch (IOException e1) {
                socketSuccess = false;
                service.log("IOException: Fallback failed. Cancelling.\n");
            }
        }
        //连接失败时关闭套接字并通知UI
        if (!socketSuccess) {
            try {
                // Closes whichever wrapper is current, which is the fallback one if it was
                // created.
                socket.close();
            } catch (IOException e2) {
                service.log("IOException: unable to close() socket during connection failure\n");
            }
            connectionFailed(service);
            return;
        }

        //重置ConnectThread,因为我们完成了
        synchronized (service) {
            // Cleared before connected() runs: if this thread were still stored there, connected()
            // would call cancel() on it and close the socket that was just opened.
            service.connectThread = null;
        }
        //启动已连接线程
        connected(socket, device, service);
    }

    private void connectionFailed(BluetoothController s) {
        // Any NullPointerException while sending, such as from a null handler or app context,
        // stops the controller instead of showing the toast.
        try {
            s.setState(0);
            //向UI发送消息
            Message msg = s.handler.obtainMessage(7);
            Bundle bundle = new Bundle();
            bundle.putString("TOAST",
                    GlobalVariableAssist.appContext.getString(R.string.unable_to_connect_device));
            msg.setData(bundle);
            s.handler.sendMessage(msg);

        } catch (NullPointerException ednePointerE) {
            //发送消息失败时停止服务
            s.stop();
        }

    }

    /***
     * 关闭套接字。
     */
    public void cancel() {
        try {
            socket.close();
        } catch (IOException ignored) {/* do nothing */ } catch (NullPointerException e) {
            // Close errors are ignored; only a NullPointerException leaves the field set to null.
            socket = null;
        }
    }

    private void connected(BluetoothController.BluetoothSocketWrapper acceptedSocket, final BluetoothDevice tmpDevice, final BluetoothController s) {
        synchronized (s) {
            //取消完成连接的线程
            if (s.connectThread != null) {
                s.connectThread.cancel();
                s.connectThread = null;
            }

            //取消当前正在运行的已连接线程
            if (s.connectedThread != null) {
                // Closes the previous reader's streams so two readers never stay registered on the
                // controller.
                s.connectedThread.closeStreams();
                s.connectedThread = null;
            }

            //启动已连接线程
            s.connectedThread = new ConnectionReader(s, acceptedSocket);
            s.connectedThread.start();

            // 通过Handler向UI发送已连接设备的名称
            try {
                // The device name is sent under key device_name before the state becomes 3; a
                // NullPointerException here stops the controller.
                Message msg = s.handler.obtainMessage(6);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", tmpDevice.getName());
                msg.setData(bundle);
                s.handler.sendMessage(msg);

                //更新状态
                s.setState(3);
            } catch (NullPointerException e) {
                //发送消息失败时停止服务
                s.stop();
            }
        }
    }

}
