package com.lanmerix.skywire.testing

import android.net.Credentials
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.os.Process
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import jdk.net.ExtendedSocketOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

/*
 * Android's part of the VPN that Robolectric lacks, for the tests that declare these shadows
 * (@Config(shadows = [...])): the abstract local sockets the core reaches the VPN service on, over
 * the JDK's unix-domain sockets at [socketPath]; and the tun, whose descriptor (a file's here)
 * VpnService.Builder.establish gives once the addresses are taken as given.
 */

/** Where the abstract local socket [name] lives on this machine. */
fun socketPath(name: String): Path = Path.of(System.getProperty("java.io.tmpdir"), "$name.sock")

@Implements(LocalServerSocket::class)
class HostLocalServerSocket {
    private lateinit var server: ServerSocketChannel

    @Implementation
    fun __constructor__(name: String) {
        Files.deleteIfExists(socketPath(name))
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(socketPath(name)))
    }

    @Implementation
    fun accept(): LocalSocket = LocalSocket().also { Shadow.extract<HostLocalSocket>(it).channel = server.accept() }

    @Implementation
    fun close() = server.close()
}

@Implements(LocalSocket::class)
class HostLocalSocket {
    var channel: SocketChannel? = null

    @Implementation
    fun getInputStream(): InputStream = Channels.newInputStream(channel!!)

    @Implementation
    fun getOutputStream(): OutputStream = Channels.newOutputStream(channel!!)

    /** A peer that runs as this machine's user is one of the app's own processes, with its uid. */
    @Implementation
    fun getPeerCredentials(): Credentials {
        val peer = channel!!.getOption(ExtendedSocketOptions.SO_PEERCRED).user()
        // The socket file was made by this process, so its owner is this machine's user.
        val me = Files.getOwner((channel!!.localAddress as UnixDomainSocketAddress).path)
        return Credentials(0, if (peer == me) Process.myUid() else -1, 0)
    }

    @Implementation
    fun setFileDescriptorsForSend(fds: Array<FileDescriptor>?) = Unit

    @Implementation
    fun close() {
        channel?.close()
    }
}

@Implements(VpnService.Builder::class)
class HostVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = builder

    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
}
