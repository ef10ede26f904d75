<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Device add/edit page (eleDevice_getById.action): tempEleDevice, eleDeviceMode, editPage, hasDefaultAreaAuth --%>
<html>
<head><title>Elevator device</title></head>
<body>
<% request.setAttribute("dev", request.getAttribute("tempEleDevice")); %>
<h3>${empty dev ? 'Add device' : 'Edit device'}</h3>
<p>Device mode setting: ${requestScope.eleDeviceMode}
   ${empty requestScope.hasDefaultAreaAuth ? '' : '| Default area access: '}${requestScope.hasDefaultAreaAuth}</p>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_edit.action">
    <input type="hidden" name="eleDevice.id" value="${dev.id}"/>
    <input type="hidden" name="eleDevice.sn" value="${dev.sn}"/>
    <input type="hidden" name="eleDevice.deviceName" value="${dev.deviceName}"/>
    <input type="hidden" name="eleDevice.machineType" value="${dev.machineType}"/>
    <input type="hidden" name="eleDevice.deviceMode"
           value="${not empty dev ? dev.deviceMode : (empty requestScope.eleDeviceMode ? 1 : requestScope.eleDeviceMode)}"/>
    <input type="hidden" name="eleDevice.fwVersion" value="${dev.fwVersion}"/>
    <input type="hidden" name="eleDevice.gateway" value="${dev.gateway}"/>
    <input type="hidden" name="eleDevice.subnetMask" value="${dev.subnetMask}"/>
    <input type="hidden" name="eleDevice.enabled" value="${empty dev ? true : dev.enabled}"/>
    <table>
        <tr><td>Serial number</td><td>${dev.sn}</td></tr>
        <tr><td>Alias</td><td><input name="eleDevice.alias" value="${dev.alias}"/></td></tr>
        <tr><td>Communication type (1 TCP/IP, 2 RS485)</td><td><input name="eleDevice.commType" value="${empty dev ? 1 : dev.commType}"/></td></tr>
        <tr><td>IP address</td><td><input name="eleDevice.ipAddress" value="${dev.ipAddress}"/></td></tr>
        <tr><td>IP port</td><td><input name="eleDevice.ipPort" value="${empty dev ? 4370 : dev.ipPort}"/></td></tr>
        <tr><td>RS485 address</td><td><input name="eleDevice.comAddress" value="${dev.comAddress}"/></td></tr>
        <tr><td>Serial port</td><td><input name="eleDevice.comPort" value="${dev.comPort}"/></td></tr>
        <tr><td>Baud rate</td><td><input name="eleDevice.baudrate" value="${dev.baudrate}"/></td></tr>
        <tr><td>Communication password</td><td><input type="password" name="eleDevice.commPwd" value="${dev.commPwd}"/></td></tr>
        <tr><td>Extension boards</td><td><input name="eleDevice.extBoardCount" value="${empty dev ? 1 : dev.extBoardCount}"/></td></tr>
        <tr><td>Relays per board</td><td><input name="eleDevice.relayPerBoard" value="${empty dev ? 16 : dev.relayPerBoard}"/></td></tr>
        <tr><td>Area id</td><td><input name="eleDevice.baseArea.id" value="${empty dev.baseArea ? 1 : dev.baseArea.id}"/></td></tr>
        <% if (request.getAttribute("dev") == null) { %>
        <tr><td>Device options (JSON from "Read device info")</td><td><textarea name="acpanelOptions" rows="3" cols="60"></textarea></td></tr>
        <tr><td>Clear data on the device</td><td><input type="checkbox" name="clearAllData" value="1"/></td></tr>
        <% } %>
    </table>
    <input type="submit" value="Save"/>
</form>
<% if (request.getAttribute("dev") == null) { %>
<h4>Read device info</h4>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_getDevInfo.action">
    Type (1 TCP/IP, 2 RS485) <input name="commTypeVal" value="1"/>
    IP <input name="ipAddress"/> Port <input name="ipPort" value="4370"/>
    RS485 address <input name="comAddress"/> Serial port <input name="comPort"/> Baud rate <input name="baudrate"/>
    Password <input type="password" name="commPwd"/>
    <input type="submit" value="Read"/>
</form>
<% } %>
</body>
</html>
