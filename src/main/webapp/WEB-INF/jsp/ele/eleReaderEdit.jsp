<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Reader edit page (eleReader_getById.action): tempEleReader, editPage --%>
<html>
<head><title>Reader</title></head>
<body>
<% request.setAttribute("reader", request.getAttribute("tempEleReader")); %>
<h3>Reader: ${reader.name} (device ${reader.device.alias})</h3>
<form method="post" action="${pageContext.request.contextPath}/eleReader_edit.action">
    <input type="hidden" name="eleReader.id" value="${reader.id}"/>
    <input type="hidden" name="eleReader.readerNo" value="${reader.readerNo}"/>
    <input type="hidden" name="eleReader.device.id" value="${reader.device.id}"/>
    Name <input name="eleReader.name" value="${reader.name}"/><br/>
    Verify mode <input name="eleReader.verifyMode" value="${reader.verifyMode}"/>
    (<a href="${pageContext.request.contextPath}/eleReader_getVerifyMode.action?devId=${reader.device.id}">modes of the device</a>)<br/>
    Wiegand format <input name="eleReader.wiegandFmt" value="${reader.wiegandFmt}"/><br/>
    Action interval <input name="eleReader.actionInterval" value="${reader.actionInterval}"/><br/>
    <input type="radio" name="applyTo" value="1" checked="checked"/> This reader
    <input type="radio" name="applyTo" value="2"/> All readers of my devices<br/>
    <input type="submit" value="Save"/>
</form>
</body>
</html>
